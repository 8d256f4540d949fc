/*
 * Checks the launcher's route from InitializationActivity through UpdateRequiredActivity and back.
 * A fresh install ends at registration, and a registered device with a PIN ends at the tokens
 * screen. The first test also renders its screen into a PNG file.
 */
package com.zendetra.authy.activities;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.activities.registration.RegistrationActivity;
import com.zendetra.authy.models.DefaultUserIdProvider;
import com.zendetra.authy.models.LockManager;
import com.zendetra.authy.models.LockStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The start: the launcher follows the routing rules to the first screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

    /** Also the README's start command: prints the screen's texts and saves it as target/start.png. */
    @Test
    public void freshInstallReachesRegistration() throws Exception {
        launch(InitializationActivity.class);
        follow(UpdateRequiredActivity.class);
        follow(InitializationActivity.class);
        RegistrationActivity registration = follow(RegistrationActivity.class);

        String texts = texts(registration);
        System.out.println("Start screen " + registration.getClass().getSimpleName() + ":\n" + texts);
        View root = registration.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and drawing real pixels into it relies
        // on the class's native graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file goes into the directory named by the build.dir system property, or into target
        // under the working directory when that property is unset.
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("build.dir", "target"), "start.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The texts double as the failure message; the check only needs the screen to show some
        // text.
        assertTrue(texts, texts.length() > 0);
    }

    @Test
    public void registeredDeviceWithPinReachesTokens() {
        // User id 7 plus a stored PIN of 1234 is the state that skips both registration and PIN
        // setup.
        new DefaultUserIdProvider(RuntimeEnvironment.getApplication()).saveId(7);
        new LockManager(RuntimeEnvironment.getApplication(), new LockStorage(RuntimeEnvironment.getApplication()), 4).setPin("1234");
        launch(InitializationActivity.class);
        follow(UpdateRequiredActivity.class);
        follow(InitializationActivity.class);
        follow(TokensActivity.class);
    }
}
