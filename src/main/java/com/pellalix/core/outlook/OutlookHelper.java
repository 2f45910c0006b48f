package com.pellalix.core.outlook;

import org.eclipse.swt.ole.win32.OLE;
import org.eclipse.swt.ole.win32.OleAutomation;
import org.eclipse.swt.ole.win32.Variant;

/**
 * Calls on Outlook's automation objects over SWT OLE (Windows only): methods
 * and properties are looked up by name.
 */
public class OutlookHelper
{
	public static Variant invoke( final OleAutomation auto, final String command )
	{
		return auto.invoke( property( auto, command ) );
	}

	public static Variant invoke( final OleAutomation auto, final String command, final int value )
	{
		return auto.invoke( property( auto, command ), new Variant[] { new Variant( value ) } );
	}

	public static Variant invoke( final OleAutomation auto, final String command, final String value )
	{
		return auto.invoke( property( auto, command ), new Variant[] { new Variant( value ) } );
	}

	/**
	 * @return the dispatch id of the named method or property
	 */
	public static int property( final OleAutomation auto, final String name )
	{
		return auto.getIDsOfNames( new String[] { name } )[0];
	}

	/**
	 * @return the automation object held by the property, or null if it is empty
	 */
	public static OleAutomation getProperty( final OleAutomation auto, final String name )
	{
		Variant value = auto.getProperty( property( auto, name ) );
		if ( value == null || value.getType() == OLE.VT_EMPTY )
		{
			return null;
		}
		OleAutomation result = value.getAutomation();
		value.dispose();
		return result;
	}

	public static boolean setProperty( final OleAutomation auto, final String name, final String value )
	{
		return auto.setProperty( property( auto, name ), new Variant( value ) );
	}

	public static boolean setProperty( final OleAutomation auto, final String name, final int value )
	{
		return auto.setProperty( property( auto, name ), new Variant( value ) );
	}
}
