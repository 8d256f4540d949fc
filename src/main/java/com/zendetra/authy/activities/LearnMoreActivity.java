package com.zendetra.authy.activities;

/**
 * "Learn more" screen. It is listed as a Dagger entry point only; nothing in the app opens it
 * (TokensActivity.onShowLearnMore does nothing), so it carries no content of its own.
 */
public class LearnMoreActivity extends BaseActivity {
}
