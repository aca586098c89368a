// Stand-in for the script runtime: a value whose methods are found through its metatable.
package net.quavirel.mobtalkerscript.v3.value;

public abstract class MtsValueWithMetaTable extends MtsValue
{
    private MtsTable _metaTable;
    
    public MtsTable getMetaTable()
    {
        return _metaTable;
    }
    
    public void setMetaTable( MtsTable metaTable )
    {
        _metaTable = metaTable;
    }
}
