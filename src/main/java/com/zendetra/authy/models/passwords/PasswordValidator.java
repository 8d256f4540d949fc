/*
 * Checks a password against an ordered list of rules and reports each failed rule as an Android
 * string resource id. The default list requires at least eight characters, at least one non-digit,
 * and no match with a small set of common passwords. validate with a confirmation adds a mismatch
 * warning after the rule results. An empty result means the password passed.
 */
package com.zendetra.authy.models.passwords;

import android.text.TextUtils;

import com.zendetra.authy.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PasswordValidator {

    private List<ValidationRule> validationRules;

    public PasswordValidator(List<ValidationRule> validationRules) {
        this.validationRules = validationRules;
    }

    /**
     * Rule order fixes warning order: "12345678" passes the length rule but yields the only-digits
     * warning, then the common-password warning.
     */
    public PasswordValidator() {
        this(Arrays.asList(new ValidationRule[]{
                new LengthRule(8),
                new OnlyNumbersRule(),
                new CommonPasswordsRule()}));
    }

    /**
     * A backups password passes when every default rule passes (a null password never does).
     */
    public static boolean isBackupsPasswordValid(String password) {
        return password != null && new PasswordValidator().validate(password).isEmpty();
    }

    /**
     * As isBackupsPasswordValid(password), and the confirmation must match it.
     */
    public static boolean isBackupsPasswordValid(String password, String confirmation) {
        return password != null && new PasswordValidator().validate(password, confirmation).isEmpty();
    }

    /**
     * password must be non-null, since equals is called on it; a null confirmation always counts
     * as a mismatch.
     */
    public List<Integer> validate(String password, String confirmation) {
        List<Integer> warnings = validate(password);

        if (!password.equals(confirmation)) {
            warnings.add(R.string.validation_password___error_dont_match);
        }

        return warnings;
    }

    public List<Integer> validate(String password) {
        // A fresh mutable list per call, which lets the two-argument validate append to it.
        List<Integer> warnings = new ArrayList<Integer>();

        for (ValidationRule rule : this.validationRules) {
            if (!rule.validate(password)) {
                warnings.add(rule.getWarning());
            }
        }

        return warnings;
    }

    /**
     * Fails on a case-insensitive exact match with any listed entry, so "Password" is rejected but
     * "password!" is not.
     */
    public static class CommonPasswordsRule implements ValidationRule {

        private String[] commonPasswords = {"1234561",
                                            "password",
                                            "12345678",
                                            "qwerty",
                                            "abc123",
                                            "123456789",
                                            "111111",
                                            "1234567",
                                            "iloveyou",
                                            "adobe123",
                                            "123123",
                                            "admin",
                                            "1234567890",
                                            "letmein",
                                            "photoshop",
                                            "1234",
                                            "monkey",
                                            "shadow",
                                            "sunshine",
                                            "12345",
                                            "password1",
                                            "princess",
                                            "azerty",
                                            "trustno1"};

        @Override
        public boolean validate(String value) {
            for (String commonPassword : commonPasswords) {
                if (commonPassword.equalsIgnoreCase(value)) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public int getWarning() {
            return R.string.validation_password___error_common_password;
        }

    }

    public static class OnlyNumbersRule implements ValidationRule {

        @Override
        public boolean validate(String content) {
            // Passes only when the content holds at least one non-digit character.
            return !TextUtils.isDigitsOnly(content);
        }

        @Override
        public int getWarning() {
            return R.string.validation_password___error_only_digits;
        }

    }

    public static class LengthRule implements ValidationRule {

        /**
         * Minimum character count, inclusive: with 8, a length of 8 passes and 7 fails.
         */
        int minLength;

        public LengthRule(int minLength) {
            this.minLength = minLength;
        }

        @Override
        public boolean validate(String password) {
            // A null password fails instead of throwing.
            return (password != null && password.length() >= this.minLength);
        }

        @Override
        public int getWarning() {
            return R.string.validation_password___error_too_small;
        }

    }

    /**
     * validate returns true when the content passes; getWarning gives the string resource id
     * reported when it does not.
     */
    public interface ValidationRule {

        public boolean validate(String content);

        public int getWarning();

    }

}
