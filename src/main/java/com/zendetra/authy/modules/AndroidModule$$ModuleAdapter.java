/*
 * Registers the four provider methods of AndroidModule with the object graph, each under the name
 * of the type it returns. getBindings adds one ProvidesBinding per method. The FingerprintHelper
 * and NotificationHelper adapters look up the Context binding in attach and pass its value to the
 * module method in get. The Context and PermissionsHelper adapters call their methods with no
 * dependency.
 */
package com.zendetra.authy.modules;

import android.content.Context;

import com.zendetra.authy.models.fingerprint.FingerprintHelper;
import com.zendetra.authy.util.NotificationHelper;
import com.zendetra.authy.util.PermissionsHelper;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  /**
   * The empty arrays mean the module names no injection targets, no static injections and no
   * included modules.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public AndroidModule$$ModuleAdapter() {
    // The flags after the arrays mark the module as not overriding other bindings, as complete,
    // and as a library.
    super(AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override
  public AndroidModule newModule() {
    // The module needs the application context: it is only ever handed in as an instance.
    throw new UnsupportedOperationException("AndroidModule has no no-argument constructor");
  }

  @Override
  public void getBindings(BindingsGroup bindings, AndroidModule module) {
    // These key strings must match the keys the adapters request; "android.content.Context" is the
    // key both helper adapters look up.
    bindings.contributeProvidesBinding("android.content.Context", new ProvidesContextProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zendetra.authy.models.fingerprint.FingerprintHelper", new ProvidesFingerprintHelperProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zendetra.authy.util.NotificationHelper", new ProvidesNotificationHelperProvidesAdapter(module));
    bindings.contributeProvidesBinding("com.zendetra.authy.util.PermissionsHelper", new ProvidesPermissionsHelperProvidesAdapter(module));
  }

  public static final class ProvidesContextProvidesAdapter extends ProvidesBinding<Context> implements Provider<Context> {
    private final AndroidModule module;

    public ProvidesContextProvidesAdapter(AndroidModule module) {
      // The arguments give the binding key, the singleton flag matching @Singleton, and the module
      // class and method it comes from.
      super("android.content.Context", true, "com.zendetra.authy.modules.AndroidModule", "providesContext");
      this.module = module;
      // A library binding is not reported when nothing in the graph uses it, which matches library
      // = true on the module.
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.providesContext();
    }
  }

  public static final class ProvidesFingerprintHelperProvidesAdapter extends ProvidesBinding<FingerprintHelper> implements Provider<FingerprintHelper> {
    private final AndroidModule module;
    private Binding<Context> context;

    public ProvidesFingerprintHelperProvidesAdapter(AndroidModule module) {
      super("com.zendetra.authy.models.fingerprint.FingerprintHelper", true, "com.zendetra.authy.modules.AndroidModule", "providesFingerprintHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // The Context binding is resolved once, at link time, and reused by get. Before attach runs,
      // the field is null.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Declaring Context as a dependency lets the graph link and check it before this binding is
      // used.
      getBindings.add(context);
    }

    @Override
    public FingerprintHelper get() {
      return module.providesFingerprintHelper(context.get());
    }
  }

  public static final class ProvidesNotificationHelperProvidesAdapter extends ProvidesBinding<NotificationHelper> implements Provider<NotificationHelper> {
    private final AndroidModule module;
    private Binding<Context> context;

    public ProvidesNotificationHelperProvidesAdapter(AndroidModule module) {
      super("com.zendetra.authy.util.NotificationHelper", true, "com.zendetra.authy.modules.AndroidModule", "providesNotificationHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
      // Requests the same Context binding as the FingerprintHelper adapter.
      context = (Binding<Context>) linker.requestBinding("android.content.Context", AndroidModule.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override
    public NotificationHelper get() {
      return module.providesNotificationHelper(context.get());
    }
  }

  /**
   * Has no attach or getDependencies because providesPermissionsHelper takes no parameters, so
   * there is nothing to link.
   */
  public static final class ProvidesPermissionsHelperProvidesAdapter extends ProvidesBinding<PermissionsHelper> implements Provider<PermissionsHelper> {
    private final AndroidModule module;

    public ProvidesPermissionsHelperProvidesAdapter(AndroidModule module) {
      super("com.zendetra.authy.util.PermissionsHelper", true, "com.zendetra.authy.modules.AndroidModule", "providesPermissionsHelper");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public PermissionsHelper get() {
      return module.providesPermissionsHelper();
    }
  }
}
