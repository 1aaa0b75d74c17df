/*
 * Empty type named as a view holder; it declares no members.
 */
package v2.mvp.ui.eventtrip.addeventtrip;

public class ListViewAdvanceMember$ViewHolder {}
