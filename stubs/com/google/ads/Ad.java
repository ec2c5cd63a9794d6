// Stand-in for the old AdMob SDK's Ad (an ad service, not rebuilt here): the type that
// AdListener's callbacks receive.
package com.google.ads;

public interface Ad {
}
