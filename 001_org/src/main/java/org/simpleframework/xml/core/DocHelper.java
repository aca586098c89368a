package org.simpleframework.xml.core;

import dorriria.lib.doclet.DocExport;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.strategy.TreeStrategy;
import org.simpleframework.xml.stream.HyphenStyle;
import org.simpleframework.xml.stream.Style;

/**
 * Convenience methods to get
 * the local-names out of Labels given the Java field names
 * instead of the local or reflect/field names.
 */
public class DocHelper{
        
    public static Context context;
    static{
        Support support = new Support();
        Strategy strategy = new TreeStrategy("__class__", 
                                             "__length__");
        Style style = new DefaultStyle();
        Session session = new Session();
        context = new Source(strategy, support, style, session);
    }
    
    public static Style style = new HyphenStyle();
    
    public final Class class_;
    private final LabelMap attributes;
    private final LabelMap elements;
    
    /**
     * Inline element labels, keyed by Java field name.
     */
    public final LabelMap inline;

    //--------------------------------------------------------------
    /**
     * Java field name -> label name.
     <br><remark>*** Implies field names are unique between Elements 
      and Attributes. ***</remark>
     */
    private Map<String, String> field2name = new HashMap<>();
    
    public Label getAttribute(String field){
        String name = field2name.get(field);
        return attributes.get(name);
    }
    
    public Label getElement(String field){
        String name = field2name.get(field);
        return elements.get(name);
    }
    
    //--------------------------------------------------------------
    public DocHelper(Class class_, DocExport.Class classDoc)
        throws Exception
    {
        this.class_ = class_;
        Scanner scanner = new Scanner(class_);
        attributes = scanner.getAttributes(context);
        elements = scanner.getElements(context);
        
        inline = new LabelMap(scanner);
        for(Label label : elements){
            if(label.isInline()){
                String field = label.getContact().getName();
                inline.put(field, label);
            }
        }
        for (Label label: elements.values()){
            String field = label.getContact().getName();
            field2name.put(field, label.getName());
        }
        for (Label label: attributes.values()){
            String field = label.getContact().getName();
            field2name.put(field, label.getName());
        }
    }
    
    //--------------------------------------------------------------
    /**
     * Get a public field, or fall back to private field where none.
     */
    static Field getField(Class class_, String fname) throws NoSuchFieldException {
        try {
            return class_.getField(fname);
        } catch(NoSuchFieldException e) {
            return getPrivateField(class_, fname);
        }
    }
    /**
     * Get a private/protected field, searching superclasses.
     */
    static Field getPrivateField(Class class_, String fname) throws NoSuchFieldException {
        try{
            return class_.getDeclaredField(fname);
        }catch(NoSuchFieldException e){
            // Look for the field in the superclass.
            Class sclass = class_.getSuperclass();
            if(sclass == null || sclass == Object.class)
                throw e; // Not found.
            else
                return getPrivateField(sclass, fname);
        }
    }
}
