package com.raltetor.regassist.dm;

public interface IDesignVisitor {
	void visit(RABlock obj);
	void visit(RAMap obj);
	void visit(RARegisterFile obj);
	void visit(RARegister obj);
	void visit(RAMemory obj);
	void visit(RAField obj, RARegister parent);
	/** Used for visiting things which defined in root definitions but
	 * are not yet referenced by any instance yet */
	void visitObject(RAObject obj);
	/** If this is an array occurance, will visit the occurances sequentially,
	 * in otherwords can get the occurance data from the object itself */
	void visit(RAInstance obj);
	/** Return true if you want the child instances to be iterated */
	boolean visitDefinition(RAInstance obj);
}
