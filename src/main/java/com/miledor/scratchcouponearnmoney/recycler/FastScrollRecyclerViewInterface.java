package com.miledor.scratchcouponearnmoney.recycler;

import java.util.HashMap;

/**
 * FastScrollRecyclerViewInterface provides an interface that connects an adapter to FastScrollRecyclerView.
 */
public interface FastScrollRecyclerViewInterface {
    /**
     * Implemented by the adapter attached to FastScrollRecyclerView. The map has String keys and
     * Integer values.
     */
    public HashMap<String, Integer> getMapIndex();
}
