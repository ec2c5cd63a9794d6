// Stand-in for the old AdMob SDK's AdRequest (an ad service, not rebuilt here): a request with no
// options, and the type of the error that onFailedToReceiveAd would report.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
	}
}
