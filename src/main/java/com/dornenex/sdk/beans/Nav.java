/*
 * A navigation target that can only be made through NavBuilder, because the constructor is
 * private. Each setter writes into the builder's single Nav and build returns that same instance,
 * so changing the builder after build changes the Nav already handed out.
 */
package com.dornenex.sdk.beans;

/**
 * Where NavUtils.jumpTo goes: a screen type (NavUtils' constants), or a url, or the SDK's app
 * (android_app "class||type"); back puts the screen on the back stack; o carries its data.
 */
public class Nav {
    private String name;
    private String type;
    private String url;
    private String android_app;
    /**
     * back defaults to false, so a Nav stays off the back stack unless setBack(true) is called.
     */
    private Boolean back = false;
    /**
     * After a Gson round trip, for example through BaseFragment.withNav, o comes back as a Gson
     * default type: a String stays a String, a number becomes a Double.
     */
    private Object o;

    private Nav() {
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getAndroid_app() {
        return android_app;
    }

    public Boolean getBack() {
        return back;
    }

    public Object getO() {
        return o;
    }

    @Override
    public String toString() {
        return "Nav{name='" + name + "', type='" + type + "', url='" + url + "', android_app='" + android_app
                + "', back=" + back + ", o=" + o + "}";
    }

    public static class NavBuilder {
        private final Nav nav = new Nav();

        public NavBuilder(String name, String type) {
            nav.name = name;
            nav.type = type;
        }

        public NavBuilder setUrl(String url) {
            nav.url = url;
            return this;
        }

        public NavBuilder setBack(boolean back) {
            nav.back = back;
            return this;
        }

        public NavBuilder setO(Object o) {
            nav.o = o;
            return this;
        }

        public Nav build() {
            return nav;
        }
    }
}
