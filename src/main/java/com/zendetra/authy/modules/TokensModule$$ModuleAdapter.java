package com.zendetra.authy.modules;

import android.content.Context;

import com.zendetra.authy.models.AssetData;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.otp.OtpGenerator;
import com.zendetra.authy.models.otp.OtpProv;
import com.zendetra.authy.models.tokens.AbstractToken;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manifest of {@code @Provides} methods for {@link TokensModule}.
 */
public final class TokensModule$$ModuleAdapter extends ModuleAdapter<TokensModule> {
  private static final String[] INJECTS = new String[] { };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] { };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
      AndroidModule.class,
  };

  public TokensModule$$ModuleAdapter() {
    // This matches TokensModule's annotation: only AndroidModule is included, and complete and
    // library are both true.
    super(TokensModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  @Override public TokensModule newModule() {
    return new TokensModule();
  }

  @Override public void getBindings(BindingsGroup map, TokensModule module) {
    // Nested types are keyed by binary name with '$', so AbstractToken.Clock becomes
    // "AbstractToken$Clock". A key written with '.' would not match the key used at injection
    // sites.
    map.contributeProvidesBinding("com.zendetra.authy.models.tokens.AbstractToken$Clock", new ProvidesClockProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.otp.OtpGenerator", new ProvidesOtpGeneratorProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.AssetData", new ProvidesAssetDataProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.otp.OtpProv", new ProvidesOtpProvProvidesAdapter(module));
    map.contributeProvidesBinding("com.zendetra.authy.models.AuthenticatorToken$TokenDecryptor", new ProvidesTokenDecryptorProvidesAdapter(module));
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesClockProvidesAdapter extends ProvidesBinding<AbstractToken.Clock> implements Provider<AbstractToken.Clock> {
    private final TokensModule module;

    public ProvidesClockProvidesAdapter(TokensModule module) {
      super("com.zendetra.authy.models.tokens.AbstractToken$Clock", true, "com.zendetra.authy.modules.TokensModule", "providesClock");
      this.module = module;
      setLibrary(true);
    }

    @Override public AbstractToken.Clock get() {
      return module.providesClock();
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesOtpGeneratorProvidesAdapter extends ProvidesBinding<OtpGenerator> implements Provider<OtpGenerator> {
    private final TokensModule module;

    public ProvidesOtpGeneratorProvidesAdapter(TokensModule module) {
      super("com.zendetra.authy.models.otp.OtpGenerator", true, "com.zendetra.authy.modules.TokensModule", "providesOtpGenerator");
      this.module = module;
      setLibrary(true);
    }

    @Override public OtpGenerator get() {
      return module.providesOtpGenerator();
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesAssetDataProvidesAdapter extends ProvidesBinding<AssetData> implements Provider<AssetData> {
    private final TokensModule module;
    private Binding<Context> context;

    public ProvidesAssetDataProvidesAdapter(TokensModule module) {
      // false, unlike every other binding here, because providesAssetData has no @Singleton. get()
      // therefore runs on every injection and returns a fresh AssetData.
      super("com.zendetra.authy.models.AssetData", false, "com.zendetra.authy.modules.TokensModule", "providesAssetData");
      this.module = module;
      setLibrary(true);
    }

    /**
     * Context is requested because it is a parameter of providesAssetData. It resolves through the
     * AndroidModule include.
     */
    @Override public void attach(Linker linker) {
      context = (Binding<Context>) linker.requestBinding("android.content.Context", TokensModule.class, getClass().getClassLoader());
    }

    /**
     * The Context binding must be listed so the graph links it before get() is called.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public AssetData get() {
      return module.providesAssetData(context.get());
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesOtpProvProvidesAdapter extends ProvidesBinding<OtpProv> implements Provider<OtpProv> {
    private final TokensModule module;

    public ProvidesOtpProvProvidesAdapter(TokensModule module) {
      super("com.zendetra.authy.models.otp.OtpProv", true, "com.zendetra.authy.modules.TokensModule", "providesOtpProv");
      this.module = module;
      setLibrary(true);
    }

    @Override public OtpProv get() {
      return module.providesOtpProv();
    }
  }

  /**
   * A {@code Binding<T>} implementation which satisfies injections of type {@code T} by
   * delegating to a {@code @Provides} method on a {@code dagger.Module} to return it.
   */
  public static final class ProvidesTokenDecryptorProvidesAdapter extends ProvidesBinding<AuthenticatorToken.TokenDecryptor> implements Provider<AuthenticatorToken.TokenDecryptor> {
    private final TokensModule module;

    public ProvidesTokenDecryptorProvidesAdapter(TokensModule module) {
      // Singleton, so all token code shares one TokenDecryptor instance.
      super("com.zendetra.authy.models.AuthenticatorToken$TokenDecryptor", true, "com.zendetra.authy.modules.TokensModule", "providesTokenDecryptor");
      this.module = module;
      setLibrary(true);
    }

    @Override public AuthenticatorToken.TokenDecryptor get() {
      return module.providesTokenDecryptor();
    }
  }
}
