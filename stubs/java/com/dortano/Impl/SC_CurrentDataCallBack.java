// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: the readings callback: onStatusChange with the
// meter's status (1 insert a strip), onReceiveSyncData with each record synced from the meter's memory,
// onReceiveSucess with the current test.
package com.dortano.Impl;

public interface SC_CurrentDataCallBack<T> {
    void onStatusChange(int status);

    void onReceiveSyncData(T data);

    void onReceiveSucess(T data);
}
