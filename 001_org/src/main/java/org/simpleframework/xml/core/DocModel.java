/*
 * Builds a graph of XML elements and attributes from classes mapped with simple-xml, joining their
 * javadoc text to each node for a documentation view. buildModel starts at a root class, and
 * getElement memoises one Element per (name, class) key in the elements map. recurseElement turns
 * each documented field into an Attribute or a child ElementRef by using DocHelper's labels. Each
 * ElementRef adds itself to its target's parent list, and the view getters (exclusive, shared,
 * depth, path, file name, group) are all derived from that list. Call buildModel for every root
 * before reading those getters or listShared, because later references change them.
 */
package org.simpleframework.xml.core;

import dorriria.lib.doclet.DocExport;
import dorriria.lib.doclet.ExportDocletRunner;
import dorriria.util.CollectionUtil;
import dorriria.util.FileUtil;
import dorriria.util.ObjectUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Read from the JavaDoclet to create a model.
 * All through this class, assume I know nothing about
 * simple-xml other than that it's used to set field values.
 */
public class DocModel{

    //--------------------------------------------------------------
    /**
     * You ask for an element by name (from its parent, ultimately
     * root), and there can be more than one possible subtree.  
     * That's why key includes Class.
     * Note this is a model, not a view.  Nothing is formatted.
     */
    public final Map<ElementKey, Element> elements
        = new LinkedHashMap<>();
    
    /**
     * Supplies the javadoc export for each class. Its result may be null, and getElement allows
     * for that.
     */
    private final ExportDocletRunner docletRunner;
    
    public DocModel(ExportDocletRunner docletRunner){
        this.docletRunner = docletRunner;
    }
    
    //--------------------------------------------------------------
    /**
     * The exclusive elements can be written recursively,
     * leaving the shared ones to be written elsewhere.
     */
    public List<Element> listShared() throws Exception{
        // Collects roots, elements with no parent and elements with two or more parents, in the
        // order they were first created.
        List<Element> result = new ArrayList<>();
        for(Element el: elements.values()){
            if(!el.isExclusive())result.add(el);
        }
        return result;
    }
    
    //--------------------------------------------------------------
    /**
     * Navigate down the model from rootClass, recursively,
     * creating elements and relationships as they are found. 
     */
    public Element buildModel(Class rootClass) throws Exception{
        final String name 
            = DocHelper.style.getElement(rootClass.getSimpleName());
        // Goes through the memoised lookup, so a root class already reached from another root
        // reuses that Element and its subtree.
        Element root = getElement(new ElementKey(name, rootClass));
        // Set after building, so the flag only affects the view. It makes isExclusive false, so a
        // root always gets its own top-level entry even if something else refers to it.
        root.root = true;
        return root;
    }
    
    /**
     * Get Element for key.
     * Creates and recurses into it if it does not exist.
     * <p>Javadoc may not be available.
     */
    Element getElement(ElementKey key) throws Exception{
        // Each key is built at most once; later lookups return the same node and add no new
        // subtree.
        Element result = elements.get(key);
        if(result == null){
            
            DocExport.Class doc 
                = docletRunner.expectClassDoc(key.class_);

            // These values are JavaDoc-ish
            String html = "";
            String group = "";
            if(doc!=null){
                html = doc.commentText;
                group = doc.getTagText("@group");
            }

            result = new Element(key, html);
            // An empty tag text means no @group tag, so group stays null and getGroup falls back
            // to its defaults.
            if(!"".equals(group))result.group = group;
            
            // Registered before recursing, so a type that refers back to itself, directly or
            // through children, finds this entry and the recursion stops.
            elements.put(key, result);        
            recurseElement(result, doc);
        }
        return result;
    }
    
    public void recurseElement(Element element, DocExport.Class classDoc)
        throws Exception
    {
        // Progress output on standard error, one line per element visited.
        System.err.println("Doing "+element.getName());
        
        // find simple-xml annotations on fields
        final DocHelper helper = new DocHelper(element.getType(), classDoc);
        
        // find doclets for those fields
        List<DocExport.Field> fields = classDoc == null
            ? CollectionUtil.EMPTY_LIST : classDoc.getAllFields();

        // Only fields that appear in the javadoc export are examined. With no class doc the list
        // is empty, so the element gets no attributes or children even if its fields are
        // annotated.
        for(DocExport.Field fieldDoc: fields){
            final String field = fieldDoc.name;
            Label label;

            /*
            *** WARNING ***
            The "inline" elements overlap with the other elements.
             */
            if((label = helper.getAttribute(field)) != null){
                // Attributes are checked first and end the field's handling, so a field name that
                // also maps to an element label is treated as an attribute.
                Attribute attr = newAttributeModel(fieldDoc, label);
                element.attributes.add(attr);
                continue;
            }

            // Inline labels are also present among the ordinary element labels. This check must
            // come before the ordinary one, or an inline list would get a wrapper element it does
            // not have in the XML.
            if(helper.inline.containsKey(field)){
                label = helper.inline.get(field);
                // Guards a key that is present but mapped to null.
                if(label == null) continue;
                
                /*
                 Inline lists: the entry name is used for the
                 element tag of the dependent type.
                 */
                Class dependentClass = label.getDependent().getType();
                // For an inline list there is no wrapper: the child tag is the entry name and its
                // type is the list's item type.
                String entry = label.getEntry(); 
                ElementRef ref = newElementRef(element, 
                                               fieldDoc,
                                               label, 
                                               dependentClass,
                                               entry);

                element.add(ref);
                continue;
            }

            if((label = helper.getElement(field)) != null){
                final ElementRef ref;
                // A non-inline collection becomes a wrapper element with the items below it. Any
                // other element label refers straight to the field's declared type.
                if(label.isCollection()){
                    ref = newListElementRef(element, fieldDoc, label);
                }else{
                    Class type = label.getType();
                    ref = newElementRef(element, fieldDoc, label, type);
                }
                element.add(ref);
            }        
        }
    }

    //--------------------------------------------------------------
    ElementRef newElementRef(Element parent,
                             DocExport.Field fieldDoc,
                             Label label,
                             Class class_)
        throws Exception
    {
        // Uses the label's own name as the element name.
        return newElementRef(parent,
                             fieldDoc,
                             label,
                             class_,
                             label.getName());
    }

    ElementRef newElementRef(Element parent,
                             DocExport.Field fieldDoc,
                             Label label,
                             Class class_,
                             String elementName)
        throws Exception
    {
        final String name = DocHelper.style.getElement(elementName);
        final String cardinality
            = getCardinality(label);      
        
        ElementKey toKey = new ElementKey(name, class_);
        // Target lookup recurses, so the whole subtree below the target is built before this
        // reference exists.
        Element to = getElement(toKey);

        // Constructing the reference also records it in the target's parentRefs.
        ElementRef elementRef = new ElementRef(
            parent,
            to,
            cardinality,
            fieldDoc.commentText);
        return elementRef;
    }

    //--------------------------------------------------------------
    /**
     * Inject an extra artificial Element for a SimpleXml List.
     * Inline Lists do NOT go through here.
     * The reference to the artificial Element carries the field's comment.
     */
    ElementRef newListElementRef(Element parent,
                                 DocExport.Field fieldDoc,
                                 Label label)
        throws Exception
    {
        /*
        <alfa>
            <elfs>
                <elf></elf>
            </elfs>
        </alfa>
        */
        final String name = DocHelper.style.getElement(label.getName());

        // The entry name is the tag of each item inside the wrapper. For the alfa/elfs/elf example
        // above, name is the elfs tag and entry the elf tag.
        final String entry = DocHelper.style.getElement(label.getEntry());
        final Class c = label.getDependent().getType();

        final ElementKey listKey = new ElementKey(name, c);
        // The wrapper is made directly, not through getElement, so it has no doc text and no
        // attributes of its own. It is keyed by the list name and the item type.
        final Element listEl = new Element(listKey, "");

        ElementRef listRef = new ElementRef(
            parent,
            listEl,
            getCardinality(label),
            fieldDoc.commentText);

        // put replaces any earlier Element stored under the same list key.
        elements.put(listKey, listEl);

        System.err.println("Doing "+listEl.getName());
        final ElementKey childKey = new ElementKey(entry, c);
        // Items are fetched through the memoised lookup, so they are the same node as any other
        // reference to that tag and class, and can become shared.
        final Element childEl = getElement(childKey);
        final ElementRef childRef = new ElementRef(
            listEl,
            childEl,
            "0..n",
            "Child elements");
        listEl.add(childRef);
        
        // Only the reference to the wrapper is returned; the caller attaches it to the parent.
        return listRef;
    }

    //--------------------------------------------------------------
    public static class About{
        /**
         * Title, version and body text, exposed through getters for a view to read.
         */
        public final String title;
        public final String version;
        public final String body;
        public About(String title, String version, String body){
            this.title = title;
            this.version = version;
            this.body = body;
        }
        public String getTitle(){ return title; }
        public String getVersion(){ return version; }
        public String getBody(){ return body; }
    }
    
    /**
     * An output file name paired with the root class documented in it.
     */
    public static class File{
        public final String name;
        public final Class rootClass;
        public File(String name, Class rootClass){
            this.name = name;
            this.rootClass = rootClass;
        }
        public String getFileName(){ return name; }
        /** file name without its suffix
         */
        public String getDirName(){ 
            return FileUtil.removeSuffix(name); 
        }
        /**
         * The contents page sits in a directory named after the file: a file whose suffixless name
         * is "alfa" gives "alfa/contents.html".
         */
        public String getContentsFile(){ 
            return getDirName()+"/contents.html"; 
        }
    }
    
    
    //--------------------------------------------------------------
    /**
     *<ol>
     *<li>e.g. &lt;alfa /&gt;
     *<li>String name "alfa";
     *<li>Class type  alfa.class
     *</ol>
     */
    public static class ElementKey{
        final String name;
        final Class class_;
        ElementKey(String name, Class class_){
            this.name = name;
            this.class_ = class_;
        }
        public int hashCode(){
            // Sums the hashes of both parts, so keys equal under equals, which compares the same
            // two parts, share a hash.
            return ObjectUtil.hashOf(name) + ObjectUtil.hashOf(class_);
        }
        public boolean equals(Object o){
            // The cast means comparing with a non-ElementKey throws ClassCastException instead of
            // returning false.
            ElementKey other = (ElementKey)o;
            if(ObjectUtil.areEqual(name, other.name)
                && ObjectUtil.areEqual(class_, other.class_)
            ) return true;
            return false;
        }
        public String toString(){
            return "<"+name+"/>:"+class_;
        }
    }
    
    //--------------------------------------------------------------
    public static class ElementRef{
        public final Element from;
        public final Element to;
        public final String cardinality;
        public final String html;
        ElementRef(Element from, Element to, String cardinality, String html){
            this.from = from;
            this.to = to;
            this.cardinality = cardinality;
            this.html = html;
            // This back-link is what drives isShared, isExclusive and the path getters of the
            // target.
            to.parentRefs.add(this);
        }
        public String getName(){ return to.getName(); }
        public String getCardinality(){ return cardinality; }
        public String getDescription(){ return html; }
    }
    
    public static class Element{
        /**
         * Normally this would be 0 or 1 element, but if Elements
         * are shared there can be more than one.
         */
        final List<ElementRef> parentRefs = new ArrayList<>(2);
        final ElementKey key;
        final String html;
        final List<Attribute> attributes = new ArrayList<>();
        final List<ElementRef> childRefs = new ArrayList<>();

        /**
         * Value of the @group javadoc tag, or null.
         */
        String group = null;

        /**
         * The element the model was built from.
         */
        boolean root = false;
    
        Element(ElementKey key, String html){
            this.key = key;
            this.html = html;
        }
        void add(ElementRef child){
            childRefs.add(child);
        }
        /**
         * Not exclusive and has a @group
         */
        public boolean isHasGroup(){
            // Only elements with their own page can be grouped; an exclusive element's tag is
            // ignored here.
            if(!isExclusive() && group!=null) 
                return true;
            else 
                return false;
        }
        public boolean isHasAttributes(){
            if(attributes.size()>0) return true; else return false;
        }
        public boolean isHasChildren(){ 
            if(childRefs.size()>0) return true; else return false;
        }

        /**
         * Based on incoming references, not the root flag: a built root that is also referenced
         * elsewhere is not "IsRoot" here.
         */
        public boolean isIsRoot(){
            if(parentRefs.size() == 0) return true; else return false;
        }
        
        public List<Element> getParents(){
            List<Element> result = new ArrayList<Element>(parentRefs.size());
            for(ElementRef ref: parentRefs){
                result.add(ref.from);
            }
            return result;
        }
        
        public String getDoc(){ return html; }
        public String getName(){ return key.name; }
        public Class getType(){ return key.class_; }
        public List<Attribute> getAttributes(){
            return attributes;
        }
        public List<ElementRef> getChildRefs(){
            return childRefs;
        }
        
        /**
         * Children without a group; empty for non-top calls
         * on elements that are not exclusive.
         */
        public List<Element> getChildren(boolean top){
            // With top false, a non-exclusive element lists nothing, so a nested listing stops at
            // shared elements, which get their own pages. Grouped children are left out in both
            // cases.
            if(!top && !isExclusive())
                return CollectionUtil.EMPTY_LIST;
            List<Element> result 
                = new ArrayList<Element>(childRefs.size());
            for(ElementRef ref: childRefs){
                Element to = ref.to;
                if(!to.isHasGroup())
                    result.add(to);
            }
            return result;
        }
        /**
         * Set of group names among the children.
         */
        public Set<String> getChildGroups(){
            // Set of distinct groups, unordered; grouped children themselves come only from their
            // group listing.
            Set<String> result = new HashSet<>();
            for(ElementRef ref : childRefs){
                Element to = ref.to;
                if(to.isHasGroup()){
                    result.add(to.getGroup());
                }
            }
            return result;
        }
        public List<Element> getChildren(){
            return getChildren(true);
        }

        public List<Element> getChildrenExclusive(){
            return getChildren(false);
        }
    
        public String getGroup(){
            // A node with no parents is "Root" even if it has a group tag; an ungrouped non-root
            // falls under the shared heading.
            if(isIsRoot())return "Root";
            if(group == null)
                return "Other Repeated Elements";
            else
                return group;
        }
        public boolean isShared(){
            if(parentRefs.size() > 1)
                return true; 
            else 
                return false;
        }
        
        public boolean isExclusive(){
            // Exactly one parent and not a built root. Such an element is written inside its
            // single parent instead of on its own page.
            if(parentRefs.size() == 1 && !root)
                return true; 
            else 
                return false;
        }
        public int depth(){
            // Counts exclusive ancestors up to the first non-exclusive one. Root alfa is 0,
            // exclusive child elfs is 1, exclusive grandchild elf is 2.
            if(isExclusive())
                return 1 + parentRefs.get(0).from.depth();
            else
                return 0;
        }
        
        String getPath(){
            // Same walk as depth, joining names: the example above gives "alfa->elfs->elf".
            if(isExclusive())
                return parentRefs.get(0).from.getPath()
                    +"->"
                    +getName();
            else
                return getName();
        }
        
        public String getIndent(){
            String result = "";
            // Two non-breaking spaces per level; depth 2 gives four.
            for(int i=depth(); i>0; i--){
                result += "&nbsp;&nbsp;";
            }
            return result;
        }
        
        /**
         * extensionless, suitable for href
         */
        public String getFileName(){
            // Like getPath but joined with "--", giving "alfa--elfs--elf", so exclusive elements
            // get distinct file names under their top ancestor.
            if(isExclusive())
                return parentRefs.get(0).from.getFileName()
                    +"--"
                    +getName();
            else
                return getName();
        }
              
        public String toString(){
            return getPath();
        }
        
        /**
         * Has no Class
         */
        public boolean isDull(){
            // True when the key was created with a null class.
            if(key.class_ == null) return true; else return false;
        }
        
    }
    
    //--------------------------------------------------------------
    /**
     * <ol>
     * <b>name  </b>attrName                   <br>  
     * <b>required</b>"yes" or "no".           <br>  
     * <b>html  </b>documentation.             <br>  
     * </ol>
     */
    public static class Attribute{
        public final String name;
        public final String required;
        public final String html;
        public Attribute(String name, String required, String html){
            this.name = name;
            this.required = required;
            this.html = html;
        }
        public String getName(){ return name; }
        public String getRequired(){ return required; }
        public String getDescription(){ return html; }
        
    }
    
    public static Attribute newAttributeModel(DocExport.Field fieldDoc,
                                              Label label)
        throws Exception
    {
        // The label name goes through the shared style, as element names do, to give the XML
        // attribute name.
        final String name = DocHelper.style.getAttribute(label.getName());
        // Stored as the text "yes" or "no" for direct display.
        final String req = label.isRequired() ? "yes" : "no";
        return new Attribute(name, req, fieldDoc.commentText);
    }

    private static String getCardinality(Label label){
        final String result;
        // Inline collections are zero or more. Every other label is "1" when required, else
        // "0..1", including a wrapped list's reference to its wrapper.
        if(label.isCollection() && label.isInline()
        ) result = "0..n";
        else if(label.isRequired()) 
            result = "1";
        else
            result = "0..1";
        return result;
    }
}
