// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: the search callback, given each meter the search finds.
package com.dortano.Impl;

public interface SC_BlueToothSearchCallBack<T> {
    void onBlueToothSeaching(T device);
}
