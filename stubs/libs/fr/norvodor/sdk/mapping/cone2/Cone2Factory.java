// Stand-in for the handheld maker's SDK (fr.norvodor.sdk, served by no registry): the C-One 2 (N) key-mapper
// factory. Its mapping service is not reachable off the device, so the Single fails with
// NOT_IMPLEMENTED (the DefaultFactory answer).
package fr.norvodor.sdk.mapping.cone2;

import fr.norvodor.sdk.mapping.internal.DefaultFactory;

public class Cone2Factory extends DefaultFactory {
}
