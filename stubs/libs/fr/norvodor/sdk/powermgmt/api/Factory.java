// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): builds the PowerMgmt of a
// platform from the settings in an AttributeHolder (used by PowerMgmtFactory).
package fr.norvodor.sdk.powermgmt.api;

import fr.norvodor.sdk.powermgmt.PowerMgmt;

import io.reactivex.Single;

public interface Factory {

    Factory withHolder(AttributeHolder holder);

    PowerMgmt build();

    Single<PowerMgmt> getPowerMgmtSingle();
}
