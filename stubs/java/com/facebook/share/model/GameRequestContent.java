/* Stand-in for Facebook's game request content (Facebook stand-in, see FacebookSdk). */
package com.facebook.share.model;

import android.content.Intent;

/**
 * Keeps only message, title and filters; Facebook's real builder also sets recipients, data,
 * action type, object id and suggestions.
 */
public class GameRequestContent {
    public enum Filters {
        APP_USERS, APP_NON_USERS
    }

    private final String message;
    private final String title;
    private final Filters filters;

    private GameRequestContent(String message, String title, Filters filters) {
        this.message = message;
        this.title = title;
        this.filters = filters;
    }

    /** The content as the extras that go to Facebook's app. */
    public Intent extras() {
        return new Intent().putExtra("message", message).putExtra("title", title)
                .putExtra("filters", filters == null ? null : filters.name());
    }

    public static class Builder {
        private String message;
        private String title;
        private Filters filters;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(message, title, filters);
        }
    }
}
