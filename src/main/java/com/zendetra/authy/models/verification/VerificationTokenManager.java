/*
 * Turns a phone number and delivery method into a parsed JWT. It checks the inputs, asks the
 * registration API for a token, and maps the returned token string into a JWT object.
 */
package com.zendetra.authy.models.verification;

import com.auth0.android.jwt.JWT;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.data.VerificationToken;
import com.zendetra.authy.util.Preconditions;

import rx.Observable;
import rx.functions.Func1;

public class VerificationTokenManager {
  private final RegistrationApi registrationApi;

  public VerificationTokenManager(final RegistrationApi registrationApi) {
    this.registrationApi = registrationApi;
  }

  public Observable<JWT> getVerificationToken(String phoneNumber, final RegistrationApi.PinType via) {
    // Both checks run at call time, before the request Observable is created.
    Preconditions.assertThat(via != RegistrationApi.PinType.push,
        "PinType cannot be push, only sms and voice are supported");
    Preconditions.assertNotNull(phoneNumber, "Phone number cannot be null");
    // A null via is sent as null, and any other value as the enum constant's name, so sms is sent
    // as "sms".
    return registrationApi.getAuthenticationToken(phoneNumber,
        via == null ? null : via.name())
        .map(new Func1<VerificationToken, JWT>() {
          @Override
          public JWT call(VerificationToken verificationToken) {
            return new JWT(verificationToken.getJwtToken());
          }
        });
  }
}
