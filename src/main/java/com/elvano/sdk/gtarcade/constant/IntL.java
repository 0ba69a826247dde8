/*
 * Holds the keys of the language pack as string constants; each value is a short key string, not
 * the text itself. Most values carry a gta_ prefix, but many do not, so a key cannot be worked out
 * from its field name by adding one. Each field is a static final String set from a literal, so
 * Java copies the value into every class that reads it at compile time, and changing a value needs
 * those classes rebuilt.
 */
package com.elvano.sdk.gtarcade.constant;

/**
 * 语言包
 */

public final class IntL {

    /**
     * In this group each value is the field name with gta_ in front; later groups do not all
     * follow that, so read the value itself rather than inferring it from the name.
     */
    public static final String welcome = "gta_welcome";
    public static final String linking = "gta_linking";
    public static final String already_binded = "gta_already_binded";
    public static final String login_failed = "gta_login_failed";

    public static final String uninitialized = "gta_uninitialized";

    /**
     * Permission keys: two plain gta_ ones, then three whose values begin gta_html_, forming a
     * separate html_ family from the per_ keys below.
     */
    public static final String get_permission = "gta_get_permission";
    public static final String request_permission = "gta_request_permission";
    public static final String html_sdcard_permission_refuse_hint = "gta_html_sdcard_permission_refuse_hint";
    public static final String html_permission_refuse_hint = "gta_html_permission_refuse_hint";
    public static final String html_per_sdcard_warning = "gta_html_per_sdcard_warning";

    /**
     * Each value is gta_per_ plus the rest of the field name, covering tips, the sdcard and camera
     * warnings and the cancel, yes and continue buttons.
     */
    public static final String per_tip = "gta_per_tip";
    public static final String per_forward = "gta_per_forward";
    public static final String per_sdcard_request = "gta_per_sdcard_request";
    public static final String per_sdcard_request_hint = "gta_per_sdcard_request_hint";
    public static final String per_sdcard_warning = "gta_per_sdcard_warning";
    public static final String per_sdcard_camera_warning = "gta_per_sdcard_camera_warning";
    public static final String per_camera_warning = "gta_per_camera_warning";
    public static final String per_cancel = "gta_per_cancel";
    public static final String per_yes = "gta_per_yes";
    public static final String per_continue = "gta_per_continue";

    public static final String cancel = "gta_cancel";
    /**
     * Unlike its neighbours, this value has no gta_ prefix and equals the field name exactly, so
     * cancel and exit do not share a key pattern.
     */
    public static final String exit = "exit";
    public static final String next = "gta_next";
    /**
     * The value keeps the same wording as the field name plus gta_, and renaming the field alone
     * leaves the key string unchanged.
     */
    public static final String password_not_illegal = "gta_password_not_illegal";

    public static final String per_account_tip = "gta_per_account_tip";
    public static final String per_account_content = "gta_per_account_content";
    public static final String invalid_email = "gta_invalid_email";
    public static final String email_is_bind = "gta_email_is_bind";

    /**
     * Binding keys share the gta_bind_ prefix; data_exception and agreen_protocal sit in this
     * block but use gta_ without bind_.
     */
    public static final String bind_captcha = "gta_bind_captcha";
    public static final String bind_email = "gta_bind_email";
    public static final String bind_email_hint = "gta_bind_email_hint";
    public static final String bind_captcha_hint = "gta_bind_captcha_hint";
    public static final String bind_success = "gta_bind_success";
    public static final String bind_sended = "gta_bind_sended";
    public static final String bind_send_not = "gta_bind_send_not";
    public static final String bind_resend = "gta_bind_resend";
    public static final String data_exception = "gta_data_exception";
    public static final String bind_success_email = "gta_bind_success_email";
    public static final String agreen_protocal = "gta_agreen_protocal";

    public static final String confirm = "gta_confirm";
    public static final String detecting = "gta_detecting";

    public static final String agree_to_use = "gta_agree_to_use";

    public static final String email = "gta_email";

    /**
     * login_with_gtacade keeps that spelling in both name and value, separate from the gtarcade
     * spelling used in gta_gtarcade further down.
     */
    public static final String join_gtarcade = "gta_join_gtarcade";
    public static final String input_email = "gta_input_email";
    public static final String input_password = "gta_input_password";
    public static final String login_with_gtacade = "gta_login_with_gtacade";
    public static final String sign_in_google = "gta_sign_in_google";

    public static final String input_verification_code = "gta_input_verification_code";

    public static final String loading = "gta_loading";
    public static final String login = "gta_login";
    public static final String login_to_gtacade = "gta_login_to_gtacade";
    public static final String switch_account = "gta_switch_account";
    /**
     * No gta_ prefix here, though the keys on either side have one.
     */
    public static final String already_have_account = "already_have_account";
    public static final String facebook = "gta_facebook";
    public static final String twitter = "gta_twitter";
    public static final String login_with = "gta_login_with";

    /**
     * None of these six values has a prefix; each equals its field name.
     */
    public static final String replenishment_order = "replenishment_order";
    public static final String select_region_country = "select_region_country";
    public static final String take_in = "take_in";
    public static final String delete_record = "delete_record";
    public static final String select_date_of_birth = "select_date_of_birth";
    public static final String enter_activation_code = "enter_activation_code";

    /**
     * get_one is unprefixed while the next four carry gta_, so one blank-line group can mix both
     * patterns.
     */
    public static final String get_one = "get_one";
    public static final String gtarcade = "gta_gtarcade";
    public static final String account = "gta_account";
    public static final String account_exist = "gta_account_exist";
    public static final String account_update = "gta_account_update";

    /**
     * Account error keys without a prefix; account_entered_does_not_exist pairs with
     * account_entered_already_exists but is declared in the next group.
     */
    public static final String account_entered_already_exists = "account_entered_already_exists";
    public static final String cannot_service = "cannot_service";
    public static final String gtarcade_account_unavailable = "gtarcade_account_unavailable";

    public static final String ok = "gta_ok";
    public static final String sign_up = "gta_sign_up";
    public static final String play_as_guest = "gta_play_as_guest";
    /**
     * A distinct key from play_as_guest, differing only by the _no_arrow suffix, so the two never
     * collide.
     */
    public static final String play_as_guest_no_arrow = "gta_play_as_guest_no_arrow";
    public static final String country_region = "country_region";
    public static final String account_entered_does_not_exist = "account_entered_does_not_exist";

    public static final String login_toast = "gta_login_toast";
    public static final String network_error = "gta_network_error";
    public static final String password = "gta_password";
    public static final String forgot_send = "gta_forgot_send";
    public static final String forgot_title = "gta_forgot_title";
    public static final String forgot_sending = "gta_forgot_sending";
    public static final String password_contains_spaces = "gta_password_contains_spaces";
    /**
     * quick_login, recover_password, done, start_game and add_new_account in this group are
     * unprefixed, mixed in with gta_ keys.
     */
    public static final String quick_login = "quick_login";
    public static final String recover_password = "recover_password";
    public static final String registering = "gta_registering";
    public static final String done = "done";
    public static final String refresh = "gta_refresh";
    public static final String web_error = "gta_web_error";
    public static final String success = "gta_success";
    public static final String error = "gta_error";
    public static final String sth_wrong = "gta_sth_wrong";
    public static final String sure_to_logout = "gta_sure_to_logout";
    public static final String start_game = "start_game";
    public static final String add_new_account = "add_new_account";

    public static final String complete = "complete";
    public static final String bind_recommend = "gta_bind_recommend";
    public static final String bind_advise = "gta_bind_advise";
    public static final String agree = "agree";
    public static final String disagree = "disagree";
    public static final String logout = "gta_logout";
    public static final String agree_to_the_terms_of_service = "agree_to_the_terms_of_service";

    /**
     * quick_logins is a separate key from quick_login above, as quick_registration is from
     * quick_register; each pair differs only in its last letters.
     */
    public static final String quick_logins = "quick_logins";
    public static final String quick_register = "quick_register";
    public static final String quick_registration = "quick_registration";
    public static final String completely_agree_start = "completely_agree_start";

    public static final String refuse = "refuse";
    public static final String contact_customer_service = "contact_customer_service";

    /**
     * Guardian and data-collection keys, all without a prefix.
     */
    public static final String whether_guardian_permission = "whether_guardian_permission";
    public static final String without_guardian_permission = "without_guardian_permission";
    public static final String after_guardian_permission = "after_guardian_permission";
    public static final String refuse_data_collection = "refuse_data_collection";

    public static final String donot_have_account = "donot_have_account";
    /**
     * The field cannot be named continue because that is a reserved word in Java, so it is go_on
     * while its value stays continue.
     */
    public static final String go_on = "continue";

    public static final String activate_now = "activate_now";
    public static final String activation_code_error = "activation_code_error";
    public static final String activation_success = "activation_success";

    public static final String google_refund_marked_words = "google_refund_marked_words";
    public static final String filling_money_successfully = "filling_money_successfully";

    /**
     * Link keys use gta_link_; google here and facebook and twitter earlier sit in separate blocks
     * but share the plain gta_ form.
     */
    public static final String link_accounts = "gta_link_accounts";
    public static final String link_gtarcade = "gta_link_gtarcade";
    public static final String link_facebook = "gta_link_facebook";
    public static final String link_google = "gta_link_google";
    public static final String google = "gta_google";
    public static final String link_twitter = "gta_link_twitter";

    /**
     * Mixes gta_ keys with three unprefixed ones at the end of the block: data_collection_hint,
     * activation_code_hint_content and password_entered_is_incorrect.
     */
    public static final String link_recommend = "gta_link_recommend";
    public static final String bind_guest_recommend = "gta_bind_guest_recommend";
    public static final String bind_ok = "gta_bind_ok";
    public static final String bind_captcha_recommend = "gta_bind_captcha_recommend";
    public static final String link_success = "gta_link_success";
    public static final String logging = "gta_logging";
    public static final String data_collection_hint = "data_collection_hint";
    public static final String activation_code_hint_content = "activation_code_hint_content";
    public static final String password_entered_is_incorrect = "password_entered_is_incorrect";


    /**
     * back has no prefix while go_login below has gta_.
     */
    public static final String back = "back";

    public static final String go_login = "gta_go_login";

    /**
     * These join the other gta_forgot_ keys declared earlier with forgot_send, forgot_title and
     * forgot_sending.
     */
    public static final String forgot_content = "gta_forgot_content";
    public static final String forgot_password = "gta_forgot_password";
}
