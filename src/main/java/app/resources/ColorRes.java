/*
 * Holds named int constants that other classes read as ColorRes.name; nothing here computes or
 * changes them. Most fields are compile-time constants, so the compiler copies their numbers into
 * each class that reads them. Color-word names such as blue, blue_dark, teal_dark and highlight
 * are blank finals instead. The static initializer fills those in, and callers read them from this
 * class at run time. That split decides two things: whether a new value reaches callers without
 * recompiling them, and whether a field can be a switch case label.
 */
package app.resources;

/**
 * Final, so it cannot be subclassed. It declares only static members, so callers go through the
 * class name and never need an instance.
 */
public final class ColorRes {
    /**
     * A literal initializer makes this a constant variable. The compiler copies the number into
     * every class that reads it, so changing it here only reaches a reader once that reader is
     * recompiled.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131558509;
    public static final int abc_background_cache_hint_selector_material_light = 2131558510;
    /**
     * Numeric order does not follow name order. This value, 2131558400, is lower than
     * abc_background_cache_hint_selector_material_dark above it at 2131558509, so no value can be
     * inferred from a neighbouring name.
     */
    public static final int abc_input_method_navigation_guard = 2131558400;
    public static final int abc_primary_text_disable_only_material_dark = 2131558511;
    public static final int abc_primary_text_disable_only_material_light = 2131558512;
    public static final int abc_primary_text_material_dark = 2131558513;
    public static final int abc_primary_text_material_light = 2131558514;
    public static final int abc_search_url_text = 2131558515;
    public static final int abc_search_url_text_normal = 2131558401;
    public static final int abc_search_url_text_pressed = 2131558402;
    public static final int abc_search_url_text_selected = 2131558403;
    public static final int abc_secondary_text_material_dark = 2131558516;
    public static final int abc_secondary_text_material_light = 2131558517;
    public static final int accent = 2131558404;
    public static final int accent_alpha = 2131558405;
    public static final int accent_material_dark = 2131558406;
    public static final int accent_material_light = 2131558407;
    public static final int background_floating_material_dark = 2131558408;
    public static final int background_floating_material_light = 2131558409;
    public static final int background_material_dark = 2131558410;
    public static final int background_material_light = 2131558411;
    public static final int black = 2131558412;
    /**
     * Declared with no value, so this is a blank final that the static block below must assign
     * exactly once. It is not a constant expression, so readers load it at run time, which forces
     * ColorRes to initialize first. It cannot be used as a switch case label.
     */
    public static final int blue;
    public static final int blue_dark;
    public static final int blue_grey;
    public static final int blue_grey_dark;
    public static final int bright_foreground_disabled_material_dark = 2131558418;
    public static final int bright_foreground_disabled_material_light = 2131558419;
    public static final int bright_foreground_inverse_material_dark = 2131558420;
    public static final int bright_foreground_inverse_material_light = 2131558421;
    public static final int bright_foreground_material_dark = 2131558422;
    public static final int bright_foreground_material_light = 2131558423;
    public static final int brown;
    public static final int brown_dark;
    public static final int button_material_dark = 2131558426;
    public static final int button_material_light = 2131558427;
    public static final int common_action_bar_splitter = 2131558432;
    public static final int common_signin_btn_dark_text_default = 2131558433;
    public static final int common_signin_btn_dark_text_disabled = 2131558434;
    public static final int common_signin_btn_dark_text_focused = 2131558435;
    public static final int common_signin_btn_dark_text_pressed = 2131558436;
    public static final int common_signin_btn_default_background = 2131558437;
    public static final int common_signin_btn_light_text_default = 2131558438;
    public static final int common_signin_btn_light_text_disabled = 2131558439;
    public static final int common_signin_btn_light_text_focused = 2131558440;
    public static final int common_signin_btn_light_text_pressed = 2131558441;
    public static final int common_signin_btn_text_dark = 2131558518;
    public static final int common_signin_btn_text_light = 2131558519;
    public static final int cyan;
    public static final int cyan_dark;
    public static final int deep_orange;
    public static final int deep_orange_dark;
    public static final int deep_purple;
    public static final int deep_purple_dark;
    public static final int dim_foreground_disabled_material_dark = 2131558448;
    public static final int dim_foreground_disabled_material_light = 2131558449;
    public static final int dim_foreground_material_dark = 2131558450;
    public static final int dim_foreground_material_light = 2131558451;
    public static final int error_color = 2131558452;
    public static final int fab_stroke_end_inner_color = 2131558453;
    public static final int fab_stroke_end_outer_color = 2131558454;
    public static final int fab_stroke_top_inner_color = 2131558455;
    public static final int fab_stroke_top_outer_color = 2131558456;
    public static final int green;
    public static final int green_dark;
    public static final int highlight;
    public static final int highlighted_text_material_dark = 2131558460;
    public static final int highlighted_text_material_light = 2131558461;
    public static final int hint_foreground_material_dark = 2131558462;
    public static final int hint_foreground_material_light = 2131558463;
    public static final int indigo;
    public static final int indigo_dark;
    public static final int light_blue;
    public static final int light_blue_dark;
    public static final int link_text_material_dark = 2131558468;
    public static final int link_text_material_light = 2131558469;
    public static final int material_blue_grey_800 = 2131558470;
    public static final int material_blue_grey_900 = 2131558471;
    public static final int material_blue_grey_950 = 2131558472;
    public static final int material_deep_teal_200 = 2131558473;
    public static final int material_deep_teal_500 = 2131558474;
    public static final int pink;
    public static final int pink_dark;
    public static final int primary_dark_material_dark = 2131558477;
    public static final int primary_dark_material_light = 2131558478;
    public static final int primary_material_dark = 2131558479;
    public static final int primary_material_light = 2131558480;
    public static final int primary_text = 2131558481;
    public static final int primary_text_default_material_dark = 2131558482;
    public static final int primary_text_default_material_light = 2131558483;
    public static final int primary_text_disabled_material_dark = 2131558484;
    public static final int primary_text_disabled_material_light = 2131558485;
    public static final int purple;
    public static final int purple_dark;
    /**
     * ColorRes.red (2131558488) and StringRes.red (2131165331) share a name but not a value.
     * Statically importing both makes a bare red ambiguous, so qualify it with the class.
     */
    public static final int red;
    public static final int red_dark;
    /**
     * The spelling rippelColor is the member's actual name. Every reader refers to it exactly, so
     * renaming it breaks each caller at compile time.
     */
    public static final int rippelColor = 2131558490;
    public static final int ripple_material_dark = 2131558491;
    public static final int ripple_material_light = 2131558492;
    public static final int secondary_text = 2131558493;
    public static final int secondary_text_default_material_dark = 2131558494;
    public static final int secondary_text_default_material_light = 2131558495;
    public static final int secondary_text_disabled_material_dark = 2131558496;
    public static final int secondary_text_disabled_material_light = 2131558497;
    public static final int shadow_end_color = 2131558498;
    public static final int shadow_mid_color = 2131558499;
    public static final int shadow_start_color = 2131558500;
    public static final int snackbar_background_color = 2131558501;
    public static final int switch_thumb_disabled_material_dark = 2131558502;
    public static final int switch_thumb_disabled_material_light = 2131558503;
    public static final int switch_thumb_material_dark = 2131558520;
    public static final int switch_thumb_material_light = 2131558521;
    public static final int switch_thumb_normal_material_dark = 2131558504;
    public static final int switch_thumb_normal_material_light = 2131558505;
    public static final int teal;
    public static final int teal_dark;
    /**
     * Initialized inline like black, so white is a compile-time constant, unlike the fields the
     * static block sets.
     */
    public static final int white = 2131558508;

    static {
        // Runs once when ColorRes is initialized, and that finishes before any other class's read
        // of these fields completes. Every blank final above needs exactly one assignment here; a
        // missing or repeated one fails compilation.
        blue = 2131558414;
        blue_dark = 2131558415;
        blue_grey = 2131558416;
        blue_grey_dark = 2131558417;
        brown = 2131558424;
        brown_dark = 2131558425;
        cyan = 2131558442;
        cyan_dark = 2131558443;
        deep_orange = 2131558444;
        deep_orange_dark = 2131558445;
        deep_purple = 2131558446;
        deep_purple_dark = 2131558447;
        green = 2131558457;
        green_dark = 2131558458;
        highlight = 2131558459;
        indigo = 2131558464;
        indigo_dark = 2131558465;
        light_blue = 2131558466;
        light_blue_dark = 2131558467;
        pink = 2131558475;
        pink_dark = 2131558476;
        purple = 2131558486;
        purple_dark = 2131558487;
        red = 2131558488;
        red_dark = 2131558489;
        teal = 2131558506;
        // No statement reads another field, so reordering the block changes no value.
        teal_dark = 2131558507;
    }
}
