/*
 * Fixed int ids for string resources, read through Context.getString. Because the values are
 * literals, each must equal the id that the resource table gives the matching string, or getString
 * throws Resources.NotFoundException or returns a different string.
 */
package com.quavonex.support;

public final class StringIds {

	public final static int error_notvalid_personname = 2131558468;
	public final static int error_url_not_valid = 2131558473;
	public final static int error_ip_not_valid = 2131558466;
	public final static int error_email_address_not_valid = 2131558464;
	public final static int error_date_not_valid = 2131558462;
	public final static int error_creditcard_number_not_valid = 2131558461;
	public final static int error_domain_not_valid = 2131558463;
	public final static int error_phone_not_valid = 2131558471;
	public final static int error_only_standard_letters_are_allowed = 2131558470;
	public final static int error_only_numeric_digits_allowed = 2131558469;
	public final static int error_this_field_cannot_contain_special_character = 2131558472;
	public final static int error_field_must_not_be_empty = 2131558465;
	public final static int error_notvalid_personfullname = 2131558467;
	public final static int label = 2131558516;
	
	/**
	 * SupportDialog uses email_text as a String.format pattern with five arguments, in this order:
	 * the typed text, brand, device, release and app version.
	 */
	public final static int email_text = 2131558460;
	public final static int support_dialog_title = 2131558548;
	public final static int go_button_label = 2131558476;

}
