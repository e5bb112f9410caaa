/*
 * Prints objects to standard output through reflection. listMethods prints a class's canonical
 * name and the names of its public methods, leaving out names found in bannedMethods. PrintObject
 * prints a String directly, hands a Collection to PrintCollection, and otherwise prints public
 * fields and the results of "get" methods on one line. It then prints values collected from those
 * getters, so PrintObject and PrintCollection recurse through each other.
 */
package com.brireria.test;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A class that prints a main things
 * of an object that passed.
 */

public class ArrayPrinter {

    /**
     * Only names are compared, so every overload of a listed name is skipped.
     */
    static String bannedMethods[] = {
	    "wait",
	    "hashCode",
	    "getClass",
	    "equals",
	    "toString",
	    "notify",
	    "notifyAll"
    };

    public static void listMethods(Object institution) {
	Class cls = institution.getClass();
	// use the class returned by getTargetClass() when the object exposes one
	try {
	    Class paramClass[] = null;
	    // A null parameter array asks for a no-argument method; when none exists the exception
	    // falls into the empty catch and cls stays the object's own class.
	    java.lang.reflect.Method m = cls.getMethod( "getTargetClass", paramClass );
	    if ( m != null ) {
		Class c = (Class)m.invoke( institution, (Object[])paramClass );
		if ( c != null ) {
		    cls = c;
		}
	    }

	} catch ( Exception ex ) {
	}

	System.out.println( cls.getCanonicalName() );
	// getMethods includes inherited public methods, which is why the Object names are filtered.
	Method[] methods = cls.getMethods();

	for ( Method method : methods ) {

	    boolean f = true;
	    for ( String s : bannedMethods ) {
		if( s.equals( method.getName() ) ) {
		    f = false;
		}
	    }

	    if( f ) {
		System.out.println( " " + method.getName() );
	    }
	}

    }

    public static void PrintObject(Object obj) {
	if( obj == null ) {
	    System.out.println("object is null");
	    return;
	}

	// Collects getter values to print after this object's line, so nested output does not split
	// it.
	List<Object> lObj = new ArrayList();
	Class cls = obj.getClass();
	if( cls.equals( String.class ) ) {
	    System.out.println("!string=" + obj);
	    return;
	}
	if( Collection.class.isInstance( obj ) ) {
	    PrintCollection( (Collection)obj, "child_col " + cls.getName() );
	    return;
	}
	// Only public fields are read, inherited ones included.
	Field[] fields = cls.getFields();
	for( int i = 0; i < fields.length; ++i )
	    try {
		if( fields[i].get( obj ) != null ) {
		    System.out.print( fields[i].getName() + "=" + fields[i].get( obj ).toString() + ";" );
		} else {
		    System.out.print( fields[i].getName() + "=" + "null" + ";" );
		}
	    } catch( IllegalArgumentException e ) {
		e.printStackTrace();
	    } catch( IllegalAccessException e ) {
		e.printStackTrace();
	    }
	java.lang.reflect.Method[] methods = cls.getMethods();
	for( int i = 0; i < methods.length; ++i ) {
	    // Each matching method is invoked with no arguments, getClass included; one that needs
	    // arguments throws IllegalArgumentException and prints as "?".
	    if( methods[i].getName().startsWith("get") ) {
		Object oo = new Object();
		String printString = "?";
		try {
		    oo = methods[i].invoke( obj );
		    if( oo != null ) {
			printString = oo.toString();
			// values of the com.fenberen packages are printed recursively below
			String name = oo.getClass().getCanonicalName();
			if( name != null && name.startsWith("com.fenberen") ) {
			    lObj.add( oo );
			}
		    } else {
			printString = "null";
		    }
		} catch( IllegalArgumentException e ) {
		    e.printStackTrace();
		} catch( IllegalAccessException e ) {
		    e.printStackTrace();
		} catch( InvocationTargetException e ) {
		    e.printStackTrace();
		}
		System.out.print( methods[i].getName() + "=" + printString + ";" );
	    }
	}
	System.out.println();
	// Each collected value is printed after a "+++++ element=" prefix by the same rules.
	int len = lObj.size();
	for( int i = 0; i < len; ++i ) {
	    System.out.print( "+++++ element=" );
	    PrintObject( lObj.get( i ) );
	}
    }

    public static void PrintCollection(Collection arrayList, String id) {
	// An empty collection prints only the two banner lines.
	System.out.println("===================["+id+"]==================>");
	for( Iterator i = arrayList.iterator(); i.hasNext(); ) {
	    Object obj = i.next();
	    PrintObject( obj );
	}
	System.out.println("<==================["+id+"]==================");
    }
}
