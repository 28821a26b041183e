/* Stand-in for Facebook's game request content (Facebook stand-in, see h0.E_2). */
package M0;

import android.content.Intent;

public class c_2 {
    public enum e_2 {
        APP_USERS, APP_NON_USERS
    }

    private final String message;
    private final String title;
    private final e_2 filters;

    private c_2(String message, String title, e_2 filters) {
        this.message = message;
        this.title = title;
        this.filters = filters;
    }

    /** The content as the extras that go to Facebook's app. */
    public Intent extras() {
        return new Intent().putExtra("message", message).putExtra("title", title)
                .putExtra("filters", filters == null ? null : filters.name());
    }

    public static class b_2 {
        private String message;
        private String title;
        private e_2 filters;

        public b_2 l(String message) {
            this.message = message;
            return this;
        }

        public b_2 m(String title) {
            this.title = title;
            return this;
        }

        public b_2 k(e_2 filters) {
            this.filters = filters;
            return this;
        }

        public c_2 a() {
            return new c_2(message, title, filters);
        }
    }
}
