package android.support.v7.a.a;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ColorStateListInflaterCompat;
import android.support.v7.widget.AppCompatDrawableManager;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import java.util.WeakHashMap;

/**
 * Looks up color state lists and drawables. Before API 23 it inflates XML color lists itself and
 * caches them per Context.
 */
public final class b
{
  /**
   * Keyed weakly by Context, so cached lists go away with their Context. Every read and write of
   * this map holds the lock sColorStateCacheLock.
   */
  private static final WeakHashMap<Context, SparseArray<ColorStateListCacheEntry>> sColorStateCaches = new WeakHashMap<>(0);
  private static final Object sColorStateCacheLock = new Object();
  private static final ThreadLocal<TypedValue> TL_TYPED_VALUE = new ThreadLocal<>();

  public static ColorStateList a(Context context, int resId)
  {
    ColorStateList colorStateList;
    // Context.getColorStateList only exists from API 23, so older versions go through the cache
    // and the local inflater.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
    {
      colorStateList = context.getColorStateList(resId);
    }
    else
    {
      colorStateList = getCachedColorStateList(context, resId);
      if (colorStateList == null)
      {
        // Cache miss. A null result, from a plain color or a failed inflate, is not cached and
        // falls through to ContextCompat.getColorStateList.
        colorStateList = inflateColorStateList(context, resId);
        if (colorStateList != null)
        {
          addColorStateListToCache(context, resId, colorStateList);
        }
        else
        {
          colorStateList = ContextCompat.getColorStateList(context, resId);
        }
      }
    }
    return colorStateList;
  }

  public static Drawable b(Context context, int resId)
  {
    return AppCompatDrawableManager.get().getDrawable(context, resId);
  }

  private static ColorStateList inflateColorStateList(Context context, int resId)
  {
    ColorStateList colorStateList = null;
    // Plain color values are left to the framework; only XML resources are inflated here
    if (!isColorInt(context, resId))
    {
      Resources resources = context.getResources();
      XmlResourceParser parser = resources.getXml(resId);
      try
      {
        colorStateList = ColorStateListInflaterCompat.createFromXml(resources, parser, context.getTheme());
      }
      catch (Exception exception)
      {
        Log.e("AppCompatResources", "Failed to inflate ColorStateList, leaving it to the framework", exception);
      }
    }
    return colorStateList;
  }

  private static ColorStateList getCachedColorStateList(Context context, int resId)
  {
    synchronized (sColorStateCacheLock)
    {
      SparseArray<ColorStateListCacheEntry> entries = sColorStateCaches.get(context);
      if ((entries != null) && (entries.size() > 0))
      {
        ColorStateListCacheEntry entry = entries.get(resId);
        if (entry != null)
        {
          // A cached entry is only valid for the configuration it was inflated with
          if (entry.configuration.equals(context.getResources().getConfiguration()))
          {
            return entry.value;
          }
          // A stale entry is dropped, so the caller inflates again and caches the result under the
          // current configuration.
          entries.remove(resId);
        }
      }
      return null;
    }
  }

  private static void addColorStateListToCache(Context context, int resId, ColorStateList colorStateList)
  {
    synchronized (sColorStateCacheLock)
    {
      SparseArray<ColorStateListCacheEntry> entries = sColorStateCaches.get(context);
      if (entries == null)
      {
        entries = new SparseArray<>();
        sColorStateCaches.put(context, entries);
      }
      // Saves the configuration in force at inflate time so getCachedColorStateList can reject the
      // entry after a configuration change.
      entries.append(resId, new ColorStateListCacheEntry(colorStateList, context.getResources().getConfiguration()));
    }
  }

  private static boolean isColorInt(Context context, int resId)
  {
    Resources resources = context.getResources();
    TypedValue value = getTypedValue();
    // resolveRefs is true, so a reference to a color resolves to the color itself and is also
    // treated as a plain color.
    resources.getValue(resId, value, true);
    return (value.type >= TypedValue.TYPE_FIRST_COLOR_INT) && (value.type <= TypedValue.TYPE_LAST_COLOR_INT);
  }

  private static TypedValue getTypedValue()
  {
    // One TypedValue per thread, reused on every lookup. Callers must not keep it across another
    // call on the same thread.
    TypedValue value = TL_TYPED_VALUE.get();
    if (value == null)
    {
      value = new TypedValue();
      TL_TYPED_VALUE.set(value);
    }
    return value;
  }

  /**
   * Cache entry: an inflated list with the configuration it was built under.
   */
  private static class ColorStateListCacheEntry
  {
    final Configuration configuration;
    final ColorStateList value;

    ColorStateListCacheEntry(ColorStateList colorStateList, Configuration configuration)
    {
      this.value = colorStateList;
      this.configuration = configuration;
    }
  }
}
