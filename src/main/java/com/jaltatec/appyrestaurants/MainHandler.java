/*
 * Declares the navigation callbacks a host implements so that screens can ask it to show another
 * fragment, passing along the category, item, about-us record or coupon that was picked, plus two
 * calls that share a coupon by tweet or Facebook post.
 */
package com.jaltatec.appyrestaurants;

import com.jaltatec.appyrestaurants.model.PojoAboutUs;
import com.jaltatec.appyrestaurants.model.PojoCouponsData;
import com.jaltatec.appyrestaurants.model.PojoMenuCategory;
import com.jaltatec.appyrestaurants.model.PojoMenuItem;

public interface MainHandler {
	void loadHomeFragment();
	void loadMapFragment();
	void loadMealsFragment(PojoMenuCategory mCategory);
	void loadOrderFragment(PojoMenuItem pItem);
	void loadConfirmOrderFragment();
	void loadMenuFragment();
	void restoreMenuFragment();
	void restoreHomeFragment();
	void loadAboutUsFragment();
	void loadAboutUsDetails(PojoAboutUs aboutUsDetails);
	void loadLoginFragment();
	void loadCouponsFragment();
	void loadCouponDetails(PojoCouponsData coupon);
	void loadBookTableFragment();
	void tweet(PojoCouponsData coupon);
	void postToFacebook(PojoCouponsData coupon);
}
