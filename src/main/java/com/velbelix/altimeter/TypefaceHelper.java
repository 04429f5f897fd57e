/*
 * Replaces the typefaces of TextViews under a view with Arial variants from the app's assets,
 * choosing the variant that matches each view's current style. Each font is loaded on first
 * request and kept in a static field for the life of the process. applyFont walks the view tree
 * recursively.
 */
package com.velbelix.altimeter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TypefaceHelper
{
	/**
	 * Static caches, null until first requested; afterwards the Context argument is no longer
	 * read.
	 */
	private static Typeface regularFont;
	private static Typeface boldFont;
	private static Typeface italicFont;
	private static Typeface boldItalicFont;
	
	public static Typeface getBold(Context context)
	{
		if (boldFont == null)
			boldFont = Typeface.createFromAsset(context.getAssets(), "ArialBold.ttf");
		return boldFont;
	}

	private static Typeface getBoldItalic(Context context)
	{
		if (boldItalicFont == null)
			boldItalicFont = Typeface.createFromAsset(context.getAssets(), "ArialBoldItalic.ttf");
		return boldItalicFont;
	}

	public static Typeface getItalic(Context context)
	{
		if (italicFont == null)
			italicFont = Typeface.createFromAsset(context.getAssets(), "ArialItalic.ttf");
		return italicFont;
	}

	public static Typeface getRegular(Context context)
	{
		if (regularFont == null)
			regularFont = Typeface.createFromAsset(context.getAssets(), "Arial.ttf");
		return regularFont;
	}
	
	/**
	 * Recurses into every ViewGroup child. Leaf TextViews, including subclasses such as Button or
	 * EditText, are restyled; other views are left alone. Views added later are not covered.
	 */
	public static void applyFont(Context context, View root)
	{
		if (root instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup)root).getChildCount(); i++)
				applyFont(context, ((ViewGroup)root).getChildAt(i));
		}
		else if (root instanceof TextView)
		{
			Typeface rootTypeface = ((TextView)root).getTypeface();
			if (rootTypeface != null)
			{
				// For example, a view styled bold gets ArialBold.ttf.
				switch (rootTypeface.getStyle())
				{
					case Typeface.BOLD:
						((TextView)root).setTypeface(getBold(context));
						break;
					case Typeface.BOLD_ITALIC:
						((TextView)root).setTypeface(getBoldItalic(context));
						break;
					case Typeface.ITALIC:
						((TextView)root).setTypeface(getItalic(context));
						break;
					case Typeface.NORMAL:
					// The normal style and any other value both fall back to the regular font.
					default:
						((TextView)root).setTypeface(getRegular(context));
						break;
				}
			}
			else
				((TextView)root).setTypeface(getRegular(context));
		}
	}
}
