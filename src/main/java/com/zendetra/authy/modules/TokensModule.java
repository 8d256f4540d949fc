/*
 * Supplies the token helpers of the object graph: a clock, an OTP generator, asset data, an
 * OtpProv constructed with 30, and a token decryptor. Every binding except AssetData is a
 * singleton.
 */
package com.zendetra.authy.modules;

import android.content.Context;

import com.zendetra.authy.models.AssetData;
import com.zendetra.authy.models.AuthenticatorToken;
import com.zendetra.authy.models.otp.OtpGenerator;
import com.zendetra.authy.models.otp.OtpProv;
import com.zendetra.authy.models.tokens.AbstractToken;

import dagger.Provides;

import javax.inject.Singleton;

@dagger.Module(
        library = true,
        includes = {
                AndroidModule.class
        })
public class TokensModule {

    public TokensModule() {}

    @Provides
    @Singleton
    public AbstractToken.Clock providesClock() {
        return new AbstractToken.DefaultClock();
    }

    @Provides
    @Singleton
    public OtpGenerator providesOtpGenerator() {
        return new OtpGenerator();
    }

    // Without @Singleton, each injection point calls this method again and receives its own new
    // AssetData.
    @Provides
    public AssetData providesAssetData(Context context) {
        return new AssetData();
    }

    @Provides
    @Singleton
    public OtpProv providesOtpProv() {
        // The value is fixed here; every consumer of the graph shares this one OtpProv instance.
        return new OtpProv(30);
    }

    @Provides
    @Singleton
    public AuthenticatorToken.TokenDecryptor providesTokenDecryptor() {
        return new AuthenticatorToken.DefTokenDecryptor();
    }
}
