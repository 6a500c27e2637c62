/*
 * Describes one port of a block's RTL interface: its direction and signal type, read and write
 * acknowledge flags, and lists of packed and unpacked dimensions, each held as a pair of left and
 * right bounds.
 */
package com.raltetor.regassist.dm;

import java.util.List;

/**
 * A signal of a block's RTL interface.
 */
public interface RABlockInterfaceSignal extends RAObject {
	Direction getDirection();
	void setDirection(Direction direction);
	String getSignalType();
	void setSignalType(String signalType);
	void setReadAcknowledge(Boolean readAcknowledge);
	void setWriteAcknowledge(Boolean writeAcknowledge);

	/**
	 * InterfaceSignalTest expects MSB as the left bound and LSB as the right, and a repeated
	 * packed dimension to be ignored.
	 */
	void addPackedDimension(int MSB, int LSB);
	List<Dimension> getPackedDimensions();
	void removePackedDimension(Dimension packedDimension);
	void addUnPackedDimension(int MSB, int LSB);
	List<Dimension> getUnPackedDimensions();
	void removeUnPackedDimension(Dimension unPackedDimension);
	boolean getIsPackedDimensionsUserSpecified();
	void setIsPackedDimensionsUserSpecified(boolean isPackedUserSpecified);

	/** The left and right bounds of a dimension. */
	public interface Dimension {
		int getLeft();
		int getRight();
		void setLeft(int left);
		void setRight(int right);
	}

	/** Port directions. */
	public enum Direction {
		IN, OUT, INOUT
	}
}
