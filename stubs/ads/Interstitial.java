// Stand-in for the interstitial-ad service: there are no ads, so showInterstitial() shows nothing.
package ads;

public class Interstitial {
	public void showInterstitial() {
	}
}
