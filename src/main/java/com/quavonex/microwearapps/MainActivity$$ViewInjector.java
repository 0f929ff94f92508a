/*
 * Binds MainActivity's view fields to views in its content by resource id, attaches click
 * listeners to three buttons, and groups preference widgets into two lists. reset clears those
 * same fields again. inject must run after the layout is set, because every lookup is required:
 * ButterKnife fails with an error naming the quoted field or method when an id is absent. The same
 * ids are looked up both as single fields and as list entries, so a list entry and its field point
 * to the same view.
 */
package com.quavonex.microwearapps;

import android.view.View;

import com.quavonex.microwearapps.reveal.R;
import com.quavonex.microwearapps.widgets.PrefWidget;

import butterknife.ButterKnife;

public class MainActivity$$ViewInjector implements ButterKnife.Injector<com.quavonex.microwearapps.MainActivity> {
  /**
   * For an activity target, source is the activity, and views are looked up in its content. Each
   * cast throws ClassCastException if an id points to a view of another type.
   */
  public void inject(ButterKnife.Finder finder, final com.quavonex.microwearapps.MainActivity target, Object source) {
    target.weatherProviderWidget = (com.quavonex.microwearapps.widgets.PrefWidget) finder.findRequiredView(source, R.id.pw_weatherprovider, "field 'weatherProvider'");
    target.weatherRefreshWidget = (com.quavonex.microwearapps.widgets.PrefWidget) finder.findRequiredView(source, R.id.pw_weatherrefresh, "field 'weatherRefresh'");
    target.timeFormatWidget = (com.quavonex.microwearapps.widgets.PrefWidget) finder.findRequiredView(source, R.id.pw_timeformat, "field 'timeFormat'");
    target.tempFormatWidget = (com.quavonex.microwearapps.widgets.PrefWidget) finder.findRequiredView(source, R.id.pw_tempformat, "field 'tempFormat'");
    target.standbyWatchfaceWidget = (com.quavonex.microwearapps.widgets.PrefWidget) finder.findRequiredView(source, R.id.pw_watchfacesleepmode, "field 'standbyWatchface'");
    target.phoneDisconnectedVibrationWidget = (com.quavonex.microwearapps.widgets.PrefWidget) finder.findRequiredView(source, R.id.pw_vibphonedisconnected_cycles, "field 'phoneDisconnectedVibrations'");
    target.wearVibrationWidget = (com.quavonex.microwearapps.widgets.PrefWidget) finder.findRequiredView(source, R.id.pw_wearvibration, "field 'wearVibration'");
    // Two ids bind to PrefWidget subclasses, so their layout entries must be those exact widget
    // types.
    target.customizeColorWidget = (com.quavonex.microwearapps.widgets.CustomizeColorWidget) finder.findRequiredView(source, R.id.pw_overlaycolor, "field 'customizeColorWidget'");
    target.locationProviderWidget = (com.quavonex.microwearapps.widgets.PrefWidget) finder.findRequiredView(source, R.id.pw_locationprovider, "field 'locationProvider'");
    target.fixedLocationWidget = (com.quavonex.microwearapps.widgets.FixedLocationWidget) finder.findRequiredView(source, R.id.pw_fixedlocation, "field 'fixedLocationWidget'");
    // Each button gets a listener object that holds the target. The quoted method names appear
    // only in the error message for a missing view.
    View view = finder.findRequiredView(source, R.id.btn_browsermorefaces, "method 'onClickBrowseMoreFaces'");
    ((View) view).setOnClickListener(new BrowseFacesClickListener(target));
    view = finder.findRequiredView(source, R.id.btn_browsermoreapps, "method 'onClickBrowseMoreApps'");
    ((View) view).setOnClickListener(new BrowseAppsClickListener(target));
    view = finder.findRequiredView(source, R.id.btn_contactus, "method 'onClickContactUs'");
    ((View) view).setOnClickListener(new ContactUsClickListener(target));
    // Holds eight widgets in a fixed order. MainActivity applies its PrefWidgetCheckListener
    // setter over this list. MainActivity.onItemSelected throws for any widget it does not
    // recognize.
    target.checkboxWidgets = ButterKnife.Finder.listOf(new PrefWidget[] {
        (PrefWidget) finder.findRequiredView(source, R.id.pw_weatherprovider, "checkboxWidgets"), 
        (PrefWidget) finder.findRequiredView(source, R.id.pw_weatherrefresh, "checkboxWidgets"), 
        (PrefWidget) finder.findRequiredView(source, R.id.pw_timeformat, "checkboxWidgets"), 
        (PrefWidget) finder.findRequiredView(source, R.id.pw_tempformat, "checkboxWidgets"), 
        (PrefWidget) finder.findRequiredView(source, R.id.pw_watchfacesleepmode, "checkboxWidgets"), 
        (PrefWidget) finder.findRequiredView(source, R.id.pw_locationprovider, "checkboxWidgets"), 
        (PrefWidget) finder.findRequiredView(source, R.id.pw_vibphonedisconnected_cycles, "checkboxWidgets"), 
        (PrefWidget) finder.findRequiredView(source, R.id.pw_wearvibration, "checkboxWidgets")
    });
    // Holds the three widgets whose change resends the time, temperature and standby configuration
    // as one unit. All three are also in checkboxWidgets.
    target.userConfWidgets = ButterKnife.Finder.listOf(new PrefWidget[] {
        (PrefWidget) finder.findRequiredView(source, R.id.pw_timeformat, "userConfWidgets"), 
        (PrefWidget) finder.findRequiredView(source, R.id.pw_tempformat, "userConfWidgets"), 
        (PrefWidget) finder.findRequiredView(source, R.id.pw_watchfacesleepmode, "userConfWidgets")
    });
  }

  /**
   * Nulls every field that inject set, so the activity holds no views once onDestroy calls
   * ButterKnife.reset. The click listeners stay attached to the buttons.
   */
  public void reset(com.quavonex.microwearapps.MainActivity target) {
    target.weatherProviderWidget = null;
    target.weatherRefreshWidget = null;
    target.timeFormatWidget = null;
    target.tempFormatWidget = null;
    target.standbyWatchfaceWidget = null;
    target.phoneDisconnectedVibrationWidget = null;
    target.wearVibrationWidget = null;
    target.customizeColorWidget = null;
    target.locationProviderWidget = null;
    target.fixedLocationWidget = null;
    target.checkboxWidgets = null;
    target.userConfWidgets = null;
  }
}
