/*
 * Drives the codes screen end to end on Robolectric. start registers a device with a PIN and one
 * server token, and synced then runs the token sync service the screen starts and waits for that
 * token's name on screen. Tests add typed-secret accounts straight into the screen's token
 * collection, then check codes, clipboard, search, dragged order, view mode, badges and the empty
 * or encrypted states. Expected codes are recomputed here with javax.crypto HMAC-SHA1 and compared
 * at both the time before a wait and the time after it.
 */
package com.zendetra.authy.tokens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.res.XmlResourceParser;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.MenuItem;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendetra.authy.AppTest;
import com.zendetra.authy.R;
import com.zendetra.authy.activities.TokensActivity;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.IntentProcessor;
import com.zendetra.authy.models.badges.BadgeView;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.models.tokens.TokenType;
import com.zendetra.authy.models.tasks.AuthySyncTask;
import com.zendetra.authy.models.tokens.Token;
import com.zendetra.authy.services.TokensSyncService;
import com.zendetra.authy.ui.common.TokenRecyclerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Constructor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import apiserver.ApiServer;

/** The codes screen, its device and token sync, codes, copy, search, view toggle, order and badges. */
public class CodesScreenJobsTest extends AppTest {

    /**
     * The Robolectric application, used for its shadow (started services), its clipboard and its
     * strings.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by start to the server app created for the device; tests read its seed.
     */
    private ApiServer.AppInfo acme;

    /** A device that registration left registered, with one server-provisioned token; the user types the PIN. */
    private TokensActivity start() {
        // d[0] is parsed as the int that addApp takes below.
        String[] d = ApiServer.registeredDevice("1", "5551234567");
        registeredWithPin(d);
        // The last execution date is a static field, so it is reset to the epoch to start each
        // test from the same value whatever an earlier test left.
        AuthySyncTask.lastExecutionDate = new Date(0);
        acme = ApiServer.addApp(Integer.parseInt(d[0]), "Acme", 7);
        return unlockedFromLauncher();
    }

    /** The screen after its device sync started the token sync and that sync ran. */
    private TokensActivity synced() {
        TokensActivity screen = start();
        // A one-element array because the lambda can only capture an effectively final local;
        // getNextStartedService removes the intent it returns, so the first non-null one must be
        // kept.
        Intent[] service = new Intent[1];
        waitUntil("token sync started", () -> (service[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(TokensSyncService.class.getName(), service[0].getComponent().getClassName());
        // Runs the service in-process with the started intent: create, then startCommand with
        // flags 0 and start id 1.
        Robolectric.buildService(TokensSyncService.class, service[0]).create().startCommand(0, 1);
        // The token's name on screen marks that the sync finished and the list was refreshed.
        waitUntil("Acme on screen", () -> texts(screen).contains("Acme"));
        return screen;
    }

    @Test
    public void showingTheScreenSyncsDeviceThenServerTokens() {
        TokensActivity screen = synced();
        // The cast fails the test if the first visible token is not an AuthyToken; its seed must
        // be the one the server issued.
        Token token = screen.getTokensCollection().getVisibleApps().get(0);
        assertEquals(acme.seed, ((AuthyToken) token).getSecretSeed());
        assertEquals(1, screen.getTokensCollection().getVisibleApps().size());
    }

    @Test
    public void showsCodesOfServerAndAuthenticatorTokensAndCopiesOne() {
        TokensActivity screen = synced();
        TextView otp = screen.findViewById(R.id.txtTokenOtp);
        // The shown code is renewed when the token's 20-second timer runs out.
        long before = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        String shown = otp.getText().toString();
        // Either time is accepted because the refresh may fall on either side of a code change;
        // with a 13-digit millisecond time authyCode changes every 10 seconds.
        assertTrue(shown + " is not Acme's code",
                shown.equals(authyCode(acme.seed, before)) || shown.equals(authyCode(acme.seed, System.currentTimeMillis())));

        // The copy button must put exactly the shown text on the primary clip and confirm with a
        // toast.
        screen.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        // An account added with the RFC 6238 secret "12345678901234567890" shows its standard code.
        addAuthenticator(screen, "Mail", "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        RecyclerView grid = screen.findViewById(R.id.tokensGrid);
        before = System.currentTimeMillis();
        // Position 0 is the synced server token and position 1 the added account; clicking it
        // makes the shared code view show that account's code.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        shown = otp.getText().toString();
        // totp uses 30-second steps, so checking both the time before the click and now covers a
        // step change during idle.
        assertTrue(shown + " is not Mail's code", shown.equals(totp(before)) || shown.equals(totp(System.currentTimeMillis())));
    }

    @Test
    @Config(shadows = SearchableShadow.class)
    public void searchesTogglesViewAndKeepsDraggedOrderAfterRestart() {
        TokensActivity screen = synced();
        addAuthenticator(screen, "Mail", "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        // Lets the main looper run so the added account is laid out before the menu is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The search item is looked up in the menu of the first Toolbar found under the decor
        // view.
        MenuItem searchItem = find(screen.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.search);
        assertTrue(searchItem.isVisible());
        searchItem.expandActionView();
        SearchView search = (SearchView) searchItem.getActionView();
        // "MA" leaves only Mail, so the filter ignores case; submit false filters without
        // submitting.
        search.setQuery("MA", false);
        assertEquals(List.of("Mail"), names(screen, R.id.tokensGrid));
        search.setQuery("zzz", false);
        // A query matching nothing must show the no-results view and its text.
        assertTrue(screen.findViewById(R.id.noTokensFound).isShown());
        assertTrue(texts(screen).contains("No matching accounts"));
        search.setQuery("", false);
        // Clearing the query restores every account in its original order.
        assertEquals(List.of("Acme", "Mail"), names(screen, R.id.tokensGrid));

        // Long-press Acme and drag it onto Mail.
        RecyclerView grid = screen.findViewById(R.id.tokensGrid);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View from = grid.findViewHolderForAdapterPosition(0).itemView, to = grid.findViewHolderForAdapterPosition(1).itemView;
        // The touch starts at the centre of the first item; dx and dy are the offset to the second
        // item, so the gesture ends at its centre.
        float x = from.getX() + from.getWidth() / 2f, y = from.getY() + from.getHeight() / 2f;
        float dx = to.getX() - from.getX(), dy = to.getY() - from.getY();
        long t = SystemClock.uptimeMillis();
        // ACTION_DOWN comes first so the grid sees a gesture in progress when the long click
        // starts the drag.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        from.performLongClick();
        // Ten moves 20 ms apart, each a tenth of the way; move 5, for example, is at x + dx / 2.
        // Idling after each lets the grid handle it before the next.
        for (int i = 1; i <= 10; i++) {
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
            idle();
        }
        // Release over the target at 300 ms, then a second of idle so the drop settles before the
        // order is read.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("Mail", "Acme"), names(screen, R.id.tokensGrid));

        shadowOf(screen).clickMenuItem(R.id.toogleView);
        assertTrue(screen.findViewById(R.id.listViewTokens).isShown());
        // A fresh screen instance must read back the dragged order in its list.
        TokensActivity again = launch(TokensActivity.class);
        assertEquals(List.of("Mail", "Acme"), names(again, R.id.listViewTokens));
    }

    @Test
    public void newAccountOpensItsCodeAndAwardsFirstBadgeOnce() {
        TokensActivity screen = start();
        addAuthenticator(screen, "Mail", "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ");
        // As the add-account screen leaves for the codes screen.
        Intent shown = IntentProcessor.getShowAppIntent(app, "1700000000", TokenType.authenticator).putExtra(IntentProcessor.EXTRA_BADGES, true);
        // Launched with the intent naming the account by id and asking for badges.
        TokensActivity codes = launch(TokensActivity.class, shown);
        List<BadgeView> badges = badges();
        // getShownDialogs accumulates, so exactly one badge has been shown so far, the
        // first-account one.
        assertEquals(1, badges.size());
        assertEquals("first_account", badges.get(0).getBadgeSpec().getName());
        String code = ((TextView) codes.findViewById(R.id.txtTokenOtp)).getText().toString();
        // Mail's code at now or one second earlier, since the screen computed it a moment before
        // this check.
        assertTrue(code, code.equals(totp(System.currentTimeMillis())) || code.equals(totp(System.currentTimeMillis() - 1000)));
        // After closing the badge, a relaunch with the same intent must add no badge dialog, so
        // the count stays at one.
        badges.get(0).findViewById(R.id.close_button).performClick();
        launch(TokensActivity.class, shown);
        assertEquals(1, badges().size());
    }

    /** Badge dialogs shown so far (Google Play services' own dialog may show beside them). */
    private static List<BadgeView> badges() {
        List<BadgeView> badges = new java.util.ArrayList<>();
        // Only BadgeView dialogs are kept, in shown order.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BadgeView) badges.add((BadgeView) d);
        return badges;
    }

    @Test
    public void showsEmptyEncryptedOrCorruptedStates() {
        // Before the token sync runs there is nothing to show but the way to add an account.
        TokensActivity screen = start();
        // start runs no token sync, so the collection is empty.
        assertTrue(screen.findViewById(R.id.viewNoTokensRoot).isShown());
        assertTrue(texts(screen).contains(app.getString(R.string.no_tokens___title)));

        // Only an account whose seed is still encrypted: the grid offers decryption instead of codes.
        addAuthenticator(screen, "Locked", "");
        // The encrypted view replaces the empty state once this account exists.
        assertTrue(screen.findViewById(R.id.viewEncryptedTokens).isShown());
        assertFalse(screen.findViewById(R.id.viewNoTokensRoot).isShown());

        // A seed that is not Base32 gives the placeholder code.
        screen.getTokensCollection().add(new AuthenticatorToken.Builder(screen).setId("1700000001").setName("Broken").setAccountType("other")
                .setDecryptedSeed("not base32!").setDigits(6).build(), true);
        idle();
        // The code view shows six zeros for the undecodable seed instead of failing.
        assertEquals("000000", ((TextView) screen.findViewById(R.id.txtTokenOtp)).getText().toString());
    }

    /** Robolectric's SearchManager knows no searchable screens; this one reads the manifest's xml/searchable as Android does. */
    @Implements(SearchManager.class)
    public static class SearchableShadow {
        @Implementation
        protected SearchableInfo getSearchableInfo(ComponentName component) throws Exception {
            // The searchable xml is read straight from the app's resources.
            XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.searchable);
            // Skips to the root element's start tag so the attribute set reads that element; the
            // loop does not stop at end of document, so the xml must contain a start tag.
            while (xml.next() != XmlPullParser.START_TAG) { }
            // This SearchableInfo constructor is not public, so it is reached by reflection.
            Constructor<SearchableInfo> make = SearchableInfo.class.getDeclaredConstructor(Context.class, AttributeSet.class, ComponentName.class);
            make.setAccessible(true);
            return make.newInstance(RuntimeEnvironment.getApplication(), Xml.asAttributeSet(xml), component);
        }
    }

    private static <T> T find(View view, Class<T> type) {
        // Depth-first: the view itself first, then each child in order; returns the first match or
        // null.
        if (type.isInstance(view)) return type.cast(view);
        // A view that is not a ViewGroup has no children, so the loop ends at once for it.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private static List<String> names(TokensActivity screen, int view) {
        RecyclerView tokens = screen.findViewById(view);
        // Reads the adapter's items rather than views, so it reflects filtering and order even for
        // items not laid out; the adapter must be a TokenRecyclerAdapter.
        return ((TokenRecyclerAdapter) tokens.getAdapter()).getItems().stream().map(Token::getName).collect(Collectors.toList());
    }

    /** As the typed-secret screen leaves a new account. */
    private void addAuthenticator(TokensActivity screen, String name, String secret) {
        // Every account added here uses the same id, six digits and the notUploaded upload state.
        screen.getTokensCollection().add(new AuthenticatorToken.Builder(screen).setId("1700000000").setName(name).setAccountType("other")
                .setDecryptedSeed(secret).setDigits(6).setUploadState(AuthenticatorToken.UploadState.notUploaded).build(), true);
        idle();
    }

    /** The server-provisioned code: HMAC-SHA1 of the first 9 digits of the time, hex-truncated. */
    private static String authyCode(String seed, long millis) {
        // The time is the first nine digits of the millisecond clock, so millis needs at least
        // nine digits; 1500000000123 gives 150000000. The seed's bytes are the key and those
        // digits' bytes the message.
        byte[] h = hmac(seed.getBytes(), Long.toString(Long.parseLong(Long.toString(millis).substring(0, 9))).getBytes());
        StringBuilder hex = new StringBuilder();
        // Lowercase hex of the 20-byte digest, two characters per byte, 40 in all.
        for (byte b : h) hex.append(String.format("%02x", b));
        // The low four bits of the last byte give an offset from 0 to 15, applied to the hex text,
        // so at most hex.substring(15, 22) is read.
        int off = h[19] & 0xf;
        // Seven hex digits parsed base 16, reduced mod 10^7 and zero-padded; hex "0000abc" is
        // 2748, giving "0002748".
        return String.format("%07d", Long.parseLong(hex.substring(off, off + 7), 16) % 10000000L);
    }

    /** RFC 6238 with the RFC's secret, 30-second steps, 6 digits. */
    private static String totp(long millis) {
        // The 30-second step number; 59000 ms gives step 1.
        long step = millis / 30000;
        byte[] msg = new byte[8];
        // Big-endian eight-byte counter: the lowest byte goes to msg[7] and step shifts right
        // eight bits per byte.
        for (int i = 7; i >= 0; i--, step >>= 8) msg[i] = (byte) step;
        byte[] h = hmac("12345678901234567890".getBytes(), msg);
        int off = h[19] & 0xf;
        // Four bytes from the offset form a 31-bit number, the top bit masked so it is never
        // negative.
        int bin = ((h[off] & 0x7f) << 24) | ((h[off + 1] & 0xff) << 16) | ((h[off + 2] & 0xff) << 8) | (h[off + 3] & 0xff);
        // The last six decimal digits, zero-padded to six.
        return String.format("%06d", bin % 1000000);
    }

    private static byte[] hmac(byte[] key, byte[] msg) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            return mac.doFinal(msg);
        } catch (Exception e) {
            // Checked crypto exceptions become an AssertionError, so callers need no throws clause
            // and the test fails at once.
            throw new AssertionError(e);
        }
    }
}
