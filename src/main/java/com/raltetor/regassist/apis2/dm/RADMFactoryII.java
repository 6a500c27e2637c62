package com.raltetor.regassist.apis2.dm;

import com.raltetor.internal.regassist.dm.RARTLBlockInterfaceSignalImpl;
import com.raltetor.regassist.dm.RABlockInterfaceSignal;
import com.raltetor.regassist.dm.RAProject;

public class RADMFactoryII {

  /**
   * Creates a new signal with the given name.
   * 
   * @param name
   *          Name of the signal.
   * @param project
   *          Project the signal belongs to.
   */
  public static RABlockInterfaceSignal createSignal(
      String name, RAProject project) {
    RABlockInterfaceSignal signal = new RARTLBlockInterfaceSignalImpl(
        project);
    signal.setName(name);
    return signal;
  }

}
