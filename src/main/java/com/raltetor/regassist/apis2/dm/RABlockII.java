package com.raltetor.regassist.apis2.dm;

import com.raltetor.regassist.dm.RABlock;
import com.raltetor.regassist.dm.RAInstanceContainer;
import com.raltetor.regassist.dm.RAMap;

import java.util.List;

public interface RABlockII extends RAInstanceContainer{
	/**
	 * Returns the current default map
	 *
	 * @return RAMap the current default map
	 */
	RAMap getDefaultMap();
	
	/**
	 * Returns a list of all the RAMap elements
	 *
	 * @return List list of all the RAMap elements
	 */
	List<RAMap> getMaps();
	
	/**
	 * Returns the RAMap element with a specified name
	 *
	 * @return RAMap 
	 */
	RAMap getMap(String mapName);

	/**
	 * Returns the block coverage
	 * 
	 * @return COVERAGE the block coverage
	 */
	RABlock.COVERAGE getCoverage();
}
