// Stand-in for the WAPS SDK's points callback (the SDK is not shipped here).
package com.waps;

public interface UpdatePointsNotifier {
    void getUpdatePoints(String currencyName, int points);

    void getUpdatePointsFailed(String error);
}
