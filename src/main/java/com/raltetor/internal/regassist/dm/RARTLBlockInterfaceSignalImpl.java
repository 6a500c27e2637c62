/*
 * Signal on a block's RTL interface. It holds a type string, a direction, read and write
 * acknowledge flags, and two lists of bit ranges, one packed and one unpacked. Ranges are given as
 * MSB and LSB and wrapped in a private value class whose equality compares both bounds, so each
 * list rejects a range equal to one it already holds. The getters return the live lists, so the
 * remove methods and callers all act on the same state.
 */
package com.raltetor.internal.regassist.dm;

import com.raltetor.regassist.apis2.dm.RAObjectImpl;
import com.raltetor.regassist.dm.RABlockInterfaceSignal;
import com.raltetor.regassist.dm.RAObject;
import com.raltetor.regassist.dm.RAProject;

import java.util.ArrayList;
import java.util.List;

/**
 * Basic implementation of the {@link RABlockInterfaceSignal} interface.
 *
 */
public class RARTLBlockInterfaceSignalImpl extends RAObjectImpl implements RABlockInterfaceSignal  {

	/**
	 * Each list keeps distinct ranges in insertion order.
	 */
	private final List<Dimension> packedDimensions = new ArrayList<Dimension>();
	private final List<Dimension> unPackedDimensions = new ArrayList<Dimension>();
	/**
	 * Starts empty rather than null; direction has no default and stays null until it is set.
	 */
	private String signalType = "";
	private Boolean readAcknowledge= false;
	private Boolean writeAcknowledge= false;
	private Direction direction;
	/**
	 * Boxed, but it starts non-null and is set only from a primitive, so the getter's unboxing
	 * cannot fail.
	 */
	private Boolean isPackedDimensionsUserSpecified = false;
	
	public RARTLBlockInterfaceSignalImpl (RAProject project) {
		super(project);
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#addPackedDimension(int, int)
	 */
	@Override
	public void addPackedDimension (int MSB, int LSB) {
		// Bounds are passed as LSB then MSB to match the DimensionImpl constructor; for example,
		// addPackedDimension(7, 0) gives left 7 and right 0.
		DimensionImpl intrfSigPackedDimension =  new DimensionImpl(LSB, MSB);
		// A repeated call with the same MSB and LSB is ignored, because equality compares both
		// bounds.
		if (packedDimensions != null &&
				!packedDimensions.contains(intrfSigPackedDimension))
				 packedDimensions.add(intrfSigPackedDimension);
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#addUnPackedDimension(int, int)
	 */
	@Override
	public void addUnPackedDimension (int MSB, int LSB) {
		DimensionImpl intrfSigUnPackedDimension =  new DimensionImpl(LSB, MSB);
		if (unPackedDimensions != null &&
				!unPackedDimensions.contains(intrfSigUnPackedDimension))
				unPackedDimensions.add(intrfSigUnPackedDimension);
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#getPackedDimensions()
	 */
	@Override
	public List<Dimension> getPackedDimensions () {
		return packedDimensions;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#getSignalType()
	 */
	@Override
	public String getSignalType () {
		return signalType;
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#getUnPackedDimensions()
	 */
	@Override
	public List<Dimension> getUnPackedDimensions () {
		return unPackedDimensions;
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#removePackedDimension(Dimension)
	 */
	@Override
	public void removePackedDimension (Dimension packedDimension) {
		// Removes the first element equal to the argument; if none matches, nothing happens.
		packedDimensions.remove(packedDimension);
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#removeUnPackedDimension(Dimension)
	 */
	@Override
	public void removeUnPackedDimension (Dimension unPackedDimension) {
		unPackedDimensions.remove(unPackedDimension);
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#setReadAcknowledge(Boolean)
	 */
	@Override
	public void setReadAcknowledge (Boolean readAcknowledge) {
		this.readAcknowledge = readAcknowledge;			
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#setWriteAcknowledge(Boolean)
	 */
	@Override
	public void setWriteAcknowledge (Boolean writeAcknowledge) {
		this.writeAcknowledge = writeAcknowledge;			
	}

	/*
	 * (non-Javadoc)
	 * @see com.raltetor.regassist.dm.RABlockInterfaceSignal#setSignalType(String)
	 */
	@Override
	public void setSignalType (String signalType) {
		this.signalType = signalType;			
	}
	
	@Override
	public RAObject.RAObjectType getType() {
		return RAObject.RAObjectType.INTERFACE_SIGNAL;
	}

	/**
	 * Class to store the dimension information (left and right bounds) of the interface signal
	 */
	private static class DimensionImpl implements Dimension {
		/**
		 * left holds the MSB and right holds the LSB; the setters let callers change a dimension
		 * even after it is in a list.
		 */
		private int left, right;
		private DimensionImpl(int LSB, int MSB) {
			this.right = LSB;
			this.left = MSB;
		}
		@Override
		public int getLeft() {
			return left;
		}
		@Override
		public int getRight() {
			return right;
		}
		@Override
		public void setLeft(int left) {
			this.left = left;
		}
		@Override
		public void setRight(int right) {
			this.right = right;
		}
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// Both bounds feed the hash; for example, left 7 and right 0 give 31 * (31 + 7) + 0 =
			// 1178.
			final int prime = 31;
			int result = 1;
			result = prime * result + left;
			result = prime * result + right;
			return result;
		}
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			// Compares exact classes, so an object of any other class, including another Dimension
			// implementation, is never equal.
			if (!getClass().equals(obj.getClass()))
				return false;
			DimensionImpl other = (DimensionImpl) obj;
			if (left != other.left)
				return false;
			if (right != other.right)
				return false;
			return true;
		}
	}

	@Override
	public Direction getDirection() {
		return direction;
	}

	@Override
	public void setDirection(Direction direction) {
		this.direction = direction;
	}
	
	@Override
	public boolean getIsPackedDimensionsUserSpecified(){
		return isPackedDimensionsUserSpecified;
	}
	
	@Override
	public void setIsPackedDimensionsUserSpecified(boolean isPackedUserSpecified){
		this.isPackedDimensionsUserSpecified = isPackedUserSpecified ;
	}
}
