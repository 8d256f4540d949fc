package com.zendetra.authy.models.verification;

import android.content.Context;

import com.auth0.android.jwt.JWT;
import com.zendetra.authy.models.api.apis.RegistrationApi;
import com.zendetra.authy.models.data.RegisterNewDeviceResponse;
import com.zendetra.authy.util.Preconditions;
import com.twilio.verification.TwilioVerification;
import com.twilio.verification.external.VerificationStatus;
import com.twilio.verification.external.Via;

import retrofit.Callback;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Starts registration either through the registration API or through Twilio Verification, and
 * forwards entered pins to Twilio Verification.
 */
public class VerificationManager {
  private final TwilioVerification twilioVerification;
  private final VerificationTokenManager verificationTokenManager;
  private final RegistrationApi registrationApi;

  public VerificationManager(final TwilioVerification twilioVerification,
      VerificationTokenManager verificationTokenManager,
      RegistrationApi registrationApi) {
    this.twilioVerification = twilioVerification;
    this.verificationTokenManager = verificationTokenManager;
    this.registrationApi = registrationApi;
  }

  /**
   * Starts the registration through the registration API.
   * @param phoneNumber the user's phone number
   * @param countryCode the user's country code
   * @param via the method used to deliver the pin to the user
   * @param callback the callback
   */
  public void startRegistration(String phoneNumber, String countryCode, RegistrationApi.PinType via,
      Callback<RegisterNewDeviceResponse> callback) {
    // Hands the request straight to the registration API; Twilio Verification is not involved on
    // this path.
    registrationApi.startRegistration(phoneNumber, countryCode, via, callback);
  }

  /**
   * Starts the verification process for the given phone number. This will request a token to the
   * backend and start the Twilio Verification with it.
   * @param context the context used to observe the verification status
   * @param phoneNumber the user's phone number to start the verification
   * @param via the method to get the pin the user receives either sms or call
   * @return an Observable emitting the verification status
   */
  public Observable<VerificationStatus> startRegistration(final Context context,
      String phoneNumber, final RegistrationApi.PinType via) {
    // Push is rejected before any token request. Any other value that is not sms is treated as a
    // call at line 61.
    Preconditions.assertThat(via != RegistrationApi.PinType.push,
        "Only sms and call supported as verification methods");
    return verificationTokenManager.getVerificationToken(phoneNumber, via)
        .doOnNext(new Action1<JWT>() {
          @Override
          public void call(JWT jwt) {
            twilioVerification.startVerification(jwt.toString(),
                via == RegistrationApi.PinType.sms ? Via.SMS : Via.CALL);
          }
        })
        .flatMap(new Func1<JWT, Observable<VerificationStatus>>() {
          @Override
          public Observable<VerificationStatus> call(JWT jwt) {
            // The token is not used here; statuses come from an observable built on the given
            // context.
            return VerificationStatusObservable.create(context);
          }
        });
  }

  /**
   * Checks the pin the user has received against Twilio Verification SDK
   * @param pin the pin received by the user through sms or call
   */
  public void checkPin(String pin) {
    // Nothing is returned here.
    twilioVerification.checkVerificationPin(pin);
  }
}
