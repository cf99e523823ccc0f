// Stand-in for Google's User Messaging Platform (ConsentRequestParameters).
package com.google.android.ump;

public final class ConsentRequestParameters {
    private final boolean tagForUnderAgeOfConsent;

    private ConsentRequestParameters(boolean tag) { tagForUnderAgeOfConsent = tag; }
    public boolean isTagForUnderAgeOfConsent() { return tagForUnderAgeOfConsent; }

    public static final class Builder {
        private boolean tag;
        public Builder setTagForUnderAgeOfConsent(boolean tag) { this.tag = tag; return this; }
        public ConsentRequestParameters build() { return new ConsentRequestParameters(tag); }
    }
}
