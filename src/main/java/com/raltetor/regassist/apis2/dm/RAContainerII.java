package com.raltetor.regassist.apis2.dm;

import com.raltetor.regassist.dm.RAContainer;

public interface RAContainerII extends RAContainer {
    /**
     * Clears all data from this container
     * 
     */
    public void clearAll();
}
