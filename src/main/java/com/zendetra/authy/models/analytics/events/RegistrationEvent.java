/*
 * Analytics event for registration steps. The constructor fills the event name, message and "info"
 * level, and the setters record how the phone was verified and how the cellphone and email were
 * entered, each as an enum's lowercase wire name.
 */
package com.zendetra.authy.models.analytics.events;

public class RegistrationEvent extends BaseEvent{

    public RegistrationEvent(EventType type) {
        setEventType(type);
        setEventLevel();
    }

    private void setEventLevel() {getEventDTO().setLevel("info");}

    private void setEventType(EventType type) {
        getEventDTO().setEvent(type.getName());
        getEventDTO().setMessage(type.getMessage());
    }

    /**
     * Written to the device object's registration provider field, e.g. CALL becomes "call".
     */
    public void setVerificationMethod(VerificationMethod verificationMethod) {
        getEventDTO().getObjects().getDevice().setRegistrationProvider(verificationMethod.getName());
    }

    /**
     * Both entry-method setters take InputMethod, so PICKER or MANUAL give "picker" or "manual",
     * each written to its own device field.
     */
    public void setCellphoneEnteredMethod(InputMethod inputMethod) {
        getEventDTO().getObjects().getDevice().setCellphoneEnteredMethod(inputMethod.getName());
    }

    public void setEmailEnteredMethod(InputMethod inputMethod) {
        getEventDTO().getObjects().getDevice().setEmailEnteredMethod(inputMethod.getName());
    }

    public enum VerificationMethod {
        SMS("sms"),
        CALL("call"),
        DEVICE("device");

        private final String name;

        VerificationMethod(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public enum InputMethod {
        PICKER("picker"),
        MANUAL("manual");

        private final String name;

        InputMethod(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
