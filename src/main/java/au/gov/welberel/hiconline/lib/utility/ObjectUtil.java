package au.gov.welberel.hiconline.lib.utility;

import au.gov.welberel.hiconline.lib.logging.LoggingObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import org.apache.log4j.Logger;

public class ObjectUtil
{
	public static void assertNotNull(Object value)
	{
		// Throws Error rather than an exception, so ordinary catch(Exception) blocks do not stop
		// it.
		assertNotNull(value, "<obj> != null");
	}
	
	public static void assertNotNull(Object value, String message)
	{
		if (value == null) 
		{
			throw new Error("Assertion failed : " + message);
		}
	}

	/** 
	 * Loads a class by its Java type name.
	 *
	 * In the case of inner classes, this will make sure parent classes are
	 * loaded 1st. This allows for loading Inner classes without manually
	 * loading all parent class prior to attempting to load the inner.
	 *
	 * @param name A fully qualified Java type name.
	 * @return The Class object or null if not found.
	 */
	public static Class loadClass(String name)
	{
		// Returns null for an unknown class; loadClassE throws ErrorFromException instead.
		return loadClass0(name, false);
	}

	public static Class loadClassE(String name)
	{
		return loadClass0(name, true);
	}

	private static Class loadClass0(String name, boolean throwError)
	{
		// first load parent class. Implicit in this's that the parent is
		// an outer class in the case of inner classes
		int pos = name.lastIndexOf('$');

		if(pos != -1)
		{
			// For a name such as a.B$C$D, the outer classes a.B$C and then a.B are loaded first,
			// one level per recursive call.
			loadClass(name.substring(0, pos));
		}

		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException ex)
		{
			if (throwError) throw new ErrorFromException(ex);
			
			return null;
		}
	}

	public static Object instantiate(Class type)
	{
		return instantiate0(type, false);
	}

	public static Object instantiate(String className)
	{
		Class type = loadClass(className);
		return type != null ? instantiate(type) : null;
	}

	public static Object instantiate(String className, String input)
	{
		Class type = loadClass(className);
		
		if (type != null)
		{
			try
			{
				Constructor cnstr = type.getConstructor(new Class[] { String.class });
				Object o = cnstr.newInstance(new Object[] { input });
				return o;
			}
			catch (SecurityException ex) 
			{
				m_logger.debug("Security exception " + ex.getMessage());
			}
			catch (IllegalArgumentException ex) 
			{
				m_logger.debug("Illegal argument exception " + ex.getMessage());
			}
			catch (NoSuchMethodException ex)
			{
				m_logger.debug("No such method exception " + ex.getMessage());
			}
			catch (InstantiationException ex)
			{
				m_logger.debug("Instantiation exception " + ex.getMessage());
			}
			catch (IllegalAccessException ex)
			{
				m_logger.debug("Illegal access exception " + ex.getMessage());
			}
			catch (InvocationTargetException ex)
			{
				m_logger.debug("Invocation target exception " + ex.getMessage());
			}
		}
		
		return null;
	}

	public static Object instantiateE(Class type)
	{
		return instantiate0(type, true);
	}

	private static Object instantiate0(Class type, boolean throwError)
	{
		Exception ex = null;

		try
		{
			// Look for static getInstance method returning type,
			// used for implementation of 'singleton' pattern
			Method method = null;
			Object obj = null;

			try
			{
				m_logger.debug("Looking for getInstance method...");
				// getMethod throws rather than returning null, so the null check below is only a
				// guard.
				method = type.getMethod("getInstance");

				// Only a static getInstance that returns exactly this type is used; if it returns
				// null, construction falls back to the no-argument constructor.
				if (method != null &&
				    Modifier.isStatic(method.getModifiers()) && 
				    method.getReturnType().equals(type))
				{
					m_logger.debug("Instance method found, invoking...");
					obj = method.invoke(null);
					m_logger.debug("Successfully invoked getInstance");
				}
			}
			catch (InvocationTargetException ex2)
			{
				m_logger.debug("Target exception " + ex2.getMessage());
			}
			catch (NoSuchMethodException ex3)
			{
				m_logger.debug("No such method exception " + ex3.getMessage());
			}

			// No 'getInstance' method call default constructor
			if (obj == null)
			{
				m_logger.debug("No instance method, calling newInstance...");
				// Needs an accessible no-argument constructor; exceptions the constructor throws
				// itself are passed through unchecked by Class.newInstance.
				obj = type.newInstance();
				m_logger.debug("Successfully called newInstance");
			}

			return obj;
		}
		catch(InstantiationException ex2)
		{ 
			ex = ex2;
		}
		catch(IllegalAccessException ex2)
		{ 
			ex = ex2;
		}

		if (throwError) {
			throw new ErrorFromException(ex, 
			  "Error instantiating class '" + type.getName() + '\'');
		}
		else {
			return null;
		}
	}

	/**
	 * Returns true if the class or one of it parent classes implement the given
	 * interface.
	 */
	public static boolean implementsInterface(Class klass, Class intrface)
	{
		// A non-interface second argument always gives false, even when it is a superclass of
		// klass.
		if(!intrface.isInterface()) return false;

		// always true is type is same as interface
		if(klass == intrface)
			return true;

		// true if type directly implements interface
		if(intrface.isAssignableFrom(klass))
			return true;

		Class[] interfaces = klass.getInterfaces();

		// descend heirarchy until object is reached
		for(int i = 0; i < interfaces.length; i++)
		{
			// In practice isAssignableFrom above already covers inherited interfaces, so this
			// recursion only repeats that check.
			if(implementsInterface(interfaces[i], intrface) == true)
                return true;
		}

		return false;
	}

	public static byte[] serialise(Serializable obj) throws IOException
	{
		ByteArrayOutputStream baOutStream = new ByteArrayOutputStream();
		ObjectOutputStream objOutStream = new ObjectOutputStream(baOutStream);

		objOutStream.writeObject(obj);

		// The object stream must be closed or flushed before toByteArray, or buffered block data
		// would be missing from the result.
		objOutStream.close();
		baOutStream.close();

		return baOutStream.toByteArray();
	}

	public static Object deserialise(byte[] bytes) 
		throws IOException, ClassNotFoundException
	{
		ByteArrayInputStream baInStream = new ByteArrayInputStream(bytes);
		ObjectInputStream objInStream = new ObjectInputStream(baInStream);

		// The stream is not closed; since it reads from an in-memory array, nothing else is held
		// open.
		return objInStream.readObject();
	}

	public static int hashCode(Object obj)
	{
		return obj == null ? 0 : obj.hashCode();
	}

	public static boolean equals(Object obj1, Object obj2)
	{
		if (obj1 == null)
			return obj2 == null;

		if (obj2 == null)
			return false;

		return obj1.equals(obj2);
	}
	
	public static class ErrorFromException extends Error
	{
		protected final static String DEFAULT_MESSAGE = "ErrorFromException: ";
		
		public ErrorFromException(Throwable t)
		{
			// A cause with a null message gives the text "ErrorFromException: null".
			this(t, t.getMessage());
		}
		
		public ErrorFromException(Throwable t, String message)
		{
			super(DEFAULT_MESSAGE + message);
			
			this.thrown = t;
		}
	
		public void printStackTrace()
		{
			printStackTrace(System.err);
		}
		
		/**
		 * Prints this throwable and its backtrace to the specified print stream.
		 *
		 * @param s <code>PrintStream</code> to use for output
		 */
		public void printStackTrace(PrintStream s) 
		{
		    s.println(getMessage());
			// The cause is kept in a private field and not set through initCause, so getCause
			// returns null and only this method prints the cause's trace.
			thrown.printStackTrace(s);
		}

		private Throwable thrown;
	}
	
	private static Logger m_logger = 
		new LoggingObject(ObjectUtil.class).getLogger();
}
