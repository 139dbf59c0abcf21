/*
 * Gives business detail objects identity, ordering, deep cloning and a readable dump. Equality,
 * hashing and ordering all go through the primary key, which the attached raw BaseLogic supplies;
 * without raw logic, getPrimaryKey throws, so those operations need logic attached. clone makes a
 * shallow copy and then walks the class chain with reflection, replacing nested detail objects and
 * collections with copies. dumpDetails walks the same chain and prints each field as a dotted
 * path. The parent link is skipped by both walks, and the static Class fields are lazily loaded
 * caches shared by all instances.
 */
package au.gov.welberel.hiconline.lib.business;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;
import au.gov.welberel.hiconline.lib.utility.Visitor;

import com.sun.xml.bind.util.ListImpl;

import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * abstract base implementation
 */
public abstract class BaseDetailsImpl extends LoggingObject implements BaseDetails {
  /**
   * parent
   */
  private BaseDetails m_parent;
  
  /**
   * raw logic
   */
  private transient BaseLogic m_rawLogic;
  
  /**
   * construct
   */
  public BaseDetailsImpl() { this(null); }
  
  /**
   * construct
   * @param rawLogic
   */
  public BaseDetailsImpl(BaseLogic rawLogic) {
    m_rawLogic = rawLogic;
  }
  
  public boolean equals(Object other) {
    boolean equal = false;

    // Objects count as comparable when either class is assignable from the other, so a subclass
    // instance can equal its superclass instance.
    if((other instanceof BaseDetails) && (other != null)) {
        if (getClass().isAssignableFrom(other.getClass())
                || other.getClass().isAssignableFrom(getClass())) {
        BaseDetails that = (BaseDetails) other;

        Comparable thisKey = getPrimaryKey();
        Comparable thatKey = that.getPrimaryKey();

        // When either key is null, equality falls back to Object identity, and hashCode does the
        // same, keeping the two consistent.
        if((thisKey != null) && (thatKey != null)) {
					equal = thisKey.equals(thatKey);  
				} else {
          equal = super.equals(other);
				}
			}
		}
        
		return equal;
	}
    
	public int hashCode() {
		int hashCode;
        
		Comparable primaryKey = getPrimaryKey();

		if(primaryKey == null) {
			hashCode = super.hashCode();
		} else {
			hashCode = primaryKey.hashCode();
		}
        
		return hashCode;
	}
    
  /**
   * A null key sorts before any non-null key, and two null keys compare as equal; a
   * non-BaseDetails argument fails the cast.
   */
  public int compareTo(Object other) {
		BaseDetails that = (BaseDetails)other;
        
		Comparable thisKey = getPrimaryKey();
		Comparable thatKey = that.getPrimaryKey();
        
		int comparatorValue;
        
		if(thisKey == null) {
			if(thatKey == null) {
				comparatorValue = 0;
    	} else {
				comparatorValue = -1;
    	}
    } else {
			if(thatKey == null) {
				comparatorValue = 1;
      } else {
				comparatorValue = thisKey.compareTo(thatKey);  
      }
    }
        
		return comparatorValue;
  }
  
  /**
   * @see au.gov.welberel.hiconline.lib.business.BaseDetails#getParent()
   */
  public BaseDetails getParent() { return m_parent; }
  /**
   * @see au.gov.welberel.hiconline.lib.business.BaseDetails#setParent(au.gov.welberel.hiconline.lib.business.BaseDetails)
   */
  public void setParent(BaseDetails parent) { m_parent = parent; }
  
  /**
   * @see au.gov.welberel.hiconline.lib.business.BaseDetails#getRawLogic()
   */
  public BaseLogic getRawLogic() { return m_rawLogic; }
  /**
   * @see au.gov.welberel.hiconline.lib.business.BaseDetails#setRawLogic(au.gov.welberel.hiconline.lib.business.BaseLogic)
   */
  public void setRawLogic(BaseLogic logic) { m_rawLogic = logic; }
  
  /**
   * @see au.gov.welberel.hiconline.lib.business.BaseDetails#getPrimaryKey()
   */
  public Comparable getPrimaryKey() {
    // The key is not stored on this object; the logic computes it for this instance each time.
    if(m_rawLogic != null) {
      return m_rawLogic.getPrimaryKeyFor(this);
    } else {
      throw new UnsupportedOperationException("As no raw logic specified for this object");
    }
  }
  
  /**
   * @see au.gov.welberel.hiconline.lib.business.BaseDetails#setPrimaryKey(java.lang.Comparable)
   */
  public void setPrimaryKey(Comparable key) {
    // Setting a key without raw logic throws rather than being ignored.
    if(m_rawLogic != null) {
      m_rawLogic.setPrimaryKeyFor(this,key);
    } else {
      throw new UnsupportedOperationException("As no raw logic specified for this object");
    }
  }
  
  /**
   * @see au.gov.welberel.hiconline.lib.business.BaseDetails#clone()
   */
  public Object clone() {
    BaseDetailsImpl impl = null;
    
    try {
      // super.clone copies every field by reference, including the parent and the raw logic.
      impl = (BaseDetailsImpl) super.clone();
      // doClone runs on the copy, so its field reads and writes replace the copy's shared
      // references, not the original's.
      impl.doClone(this.getClass());
    } catch(CloneNotSupportedException e) {
      // A failed clone returns null rather than throwing.
      impl = null;
    }
    
    return impl;
  }
  
  /**
   * dump details
   * @param pw
   */
  public void dumpDetails(PrintWriter pw) {
    try {
      Class clazz = this.getClass();
      
      pw.println(new StringBuffer()
          .append("**** start dump of ")
          .append(clazz.getName())
          .append(" ****")
          .toString());
      
      // The root path is named "this", so nested fields print as paths such as
      // this.super.m_items[2].
      dumpDetails(pw,"this",clazz);
      
      pw.println(new StringBuffer()
          .append("**** end dump of ")
          .append(clazz.getName())
          .append(" ****")
          .toString());
    } catch(Exception e) {
      // A failure part way through still prints a closing line, so the log shows where the dump
      // stopped.
      pw.println(new StringBuffer()
          .append("**** dump failed - ")
          .append(e.toString())
          .append(" ****")
          .toString());
    }
    
    pw.flush();
  }
  
  static Class baseDetailsClass;
  
  /**
   * Handles superclass fields first, then the fields declared on clazz itself.
   */
  protected void doClone(Class clazz) {
    Class superClass = clazz.getSuperclass();
    
    // Recursion stops at the first superclass that is not a BaseDetails type, so fields of
    // LoggingObject and Object are never touched.
    if((baseDetailsClass==null? (baseDetailsClass=loadClass("au.gov.welberel.hiconline.lib.business.BaseDetails")):baseDetailsClass).isAssignableFrom(superClass)) {
      doClone(superClass);
    }
    
    Field[] fields = clazz.getDeclaredFields();

    Field field;
    Object fieldValue;
    Object fieldValueClone;
    for(int i=0;fields!=null && i<fields.length;i++) {
      try {
        field = fields[i];
        field.setAccessible(true);
        
        fieldValue = field.get(this);
        // The parent link is excluded so a cloned child keeps pointing at the original parent
        // instead of copying the tree above it.
        if(fieldValue != null &&
           !field.getName().equals("m_parent") &&
           !Modifier.isStatic(field.getModifiers())) 
        {
          fieldValueClone = doCloneField(field.getType(),fieldValue,false);

          // A null result means the field type is neither a detail nor a collection, so the
          // shallow reference from super.clone stays.
          if(fieldValueClone != null) {
            field.set(this,fieldValueClone);
          }
        }
      } catch(Exception e) {
        getLogger().error(new StringBuffer()
            .append("unexpected inability to clone'")
            .append(clazz)
            .append("' field '")
            .append(fields[i])
            .append("' within class '")
            .append(getClass())
            .append("'")
            .toString(),
            e);
        
        // After one failure the remaining fields of this class keep their shallow references.
        break;
      }
    }
  }
  
  static Class collectionClass;
  static Class listImplClass;
  static Class objectClass;
  
  /**
   * With force false, only detail and collection values are copied; force true makes any other
   * value be returned as itself, which is used for collection elements.
   */
  protected Object doCloneField(Class fieldClass,Object fieldValue,boolean force) throws InstantiationException,IllegalAccessException {
    if(fieldValue == null) { return null; }
    
    Object cloneValue = force ? fieldValue : null;
    
    // Elements arrive with a null class, so the runtime class is used; top-level fields are judged
    // by their declared type, so a detail held in an Object field is not deep-copied.
    if(fieldClass == null) { fieldClass = fieldValue.getClass(); }

    if((baseDetailsClass==null? (baseDetailsClass=loadClass("au.gov.welberel.hiconline.lib.business.BaseDetails")):baseDetailsClass).isAssignableFrom(fieldClass)) {
      cloneValue = ((BaseDetails)fieldValue).clone();
    } else if((collectionClass==null? (collectionClass=loadClass("java.util.Collection")):collectionClass).isAssignableFrom(fieldClass)) {
      Collection cloneCollection;

      // A ListImpl is rebuilt around a fresh ArrayList; any other collection type needs an
      // accessible no-argument constructor for newInstance.
      if(fieldClass.equals(listImplClass==null? (listImplClass=loadClass("com.sun.xml.bind.util.ListImpl")):listImplClass)) {
        cloneCollection = new ListImpl(new ArrayList());
      } else {
        cloneCollection = (Collection) fieldClass.newInstance();
      }
      
      Collection collection = (Collection)fieldValue;
      
      Iterator i = collection.iterator();
      while(i.hasNext()) {
        // Each element is copied recursively, so a list of details yields a list of cloned
        // details, while strings and other values are shared.
        cloneCollection.add(doCloneField(null,i.next(),true));
      }
      
      cloneValue = cloneCollection;
    }
    
    return cloneValue;
  }
    
  /**
   * Prints non-transient, non-static fields, superclass first under a ".super" suffix; skipping
   * the parent link keeps the dump from climbing back up the tree.
   */
  protected void dumpDetails(PrintWriter pw,String fullFieldName,Class clazz) throws Exception {
    Class superClass = clazz.getSuperclass();
    
    if((baseDetailsClass==null? (baseDetailsClass=loadClass("au.gov.welberel.hiconline.lib.business.BaseDetails")):baseDetailsClass).isAssignableFrom(superClass)) {
      dumpDetails(pw,
          new StringBuffer()
          .append(fullFieldName)
          .append(".super")
          .toString(),
          superClass);
    }
    
    Field[] fields = clazz.getDeclaredFields();

    Field field;
    String fieldName;
    Class fieldClass;
    Object fieldValue;
    for(int i=0;i<fields.length;i++) {
      field = fields[i];
      if(Modifier.isTransient(field.getModifiers()) == false &&
         Modifier.isStatic(field.getModifiers()) == false &&
         !field.getName().equals("m_parent")) 
      {
        field.setAccessible(true);
        fieldName = new StringBuffer()
          .append(fullFieldName)
          .append(".")
          .append(field.getName())
          .toString();
        // The assignment both reads the field and tests it, so null fields print as name=null.
        if((fieldValue = field.get(this)) == null) {
          pw.println(new StringBuffer()
              .append(fieldName)
              .append("=null")
              .toString());
        } else {
          boolean isArray;
          fieldClass = field.getType();
  
          isArray = fieldClass.isArray();
          
          if((collectionClass==null? (collectionClass=loadClass("java.util.Collection")):collectionClass).isAssignableFrom(fieldClass)) {
            // Collections are turned into arrays of declared class Object; Object's component type
            // is null, so dumpField falls back to each element's runtime class.
            fieldClass = objectClass==null? (objectClass=loadClass("java.lang.Object")):objectClass;
            Collection c = (Collection)fieldValue;
            fieldValue = c.toArray(new Object[c.size()]);
            isArray = true;
          }
          
          if(isArray) {
            // For a declared array type such as Details[], this is the element type passed down
            // for each element.
            Class componentClazz = fieldClass.getComponentType();
            
            Object[] array = ((Object[]) fieldValue);
            for(int j=0;j<array.length;j++) {
              dumpField(pw,
                  new StringBuffer().append(fieldName).append("[").append(j).append("]").toString(),
                  componentClazz,
                  array[j]);
            }
          } else {
            dumpField(pw,fieldName,fieldClass,fieldValue);
          }
        }
      }
    }
	}

  protected void dumpField(PrintWriter pw,String fieldName,Class fieldClass,Object fieldValue) throws Exception {
    boolean isBaseDetails = false;
    
    if(fieldValue != null) {
      isBaseDetails = 
        (baseDetailsClass==null? (baseDetailsClass=loadClass("au.gov.welberel.hiconline.lib.business.BaseDetails")):baseDetailsClass).isAssignableFrom(fieldValue.getClass());
    }
    
    if(isBaseDetails) {
      // An interface or unknown declared type has no fields of its own, so the runtime class is
      // used to find the real fields.
      if((fieldClass == null) || fieldClass.isInterface()) { fieldClass = fieldValue.getClass(); }
      ((BaseDetailsImpl)fieldValue).dumpDetails(pw,fieldName,fieldClass);
    } else {
      // Any other value is printed through string concatenation, so null prints as "null".
      pw.println(new StringBuffer()
          .append(fieldName)
          .append("=")
          .append(fieldValue)
          .toString());
    }
  }

  /**
   * Visiting is delegated to the raw logic and does nothing when no logic is attached.
   */
  public void visitChildren(Visitor visitor,Object object) {
    BaseLogic logic = getRawLogic();
    if(logic != null) {
      logic.visitChildrenFor(visitor,object,this);
    }
  }
  
  public void visitNode(Visitor visitor,Object object,boolean startNode,boolean endNode) {
    BaseLogic logic = getRawLogic();
    if(logic != null) {
      logic.visitNodeFor(visitor,object,this,startNode,endNode);
    }
  }
  
  /**
   * A missing class is rethrown as NoClassDefFoundError, an Error, so callers need not declare it.
   */
  static Class loadClass(String name) {
    try {
      return Class.forName(name);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
