// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): what a caller hands to
// PowerMgmtFactory.setNotifier to follow power management; the app gives none, and no member of it is
// called.
package fr.norvodor.sdk.powermgmt;

public interface PowerUtilsNotifier {
}
