/*
 * Keeps decoded bitmaps and ImageResult objects in one size-bounded LRU map keyed by string, so
 * both kinds share a single budget measured by the sizeOf override. Reads and writes take the
 * lruCache monitor, so each lookup and the put or remove that follows it happen as one step. A put
 * adds a key only when no entry of the same kind is already stored there. A bitmap read drops a
 * recycled bitmap before returning.
 */
package com.nostra13.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;

import java.util.Collection;

import net.quameto.guluguluapp.ui.imageload.ImageResult;

public class MyLruMemoryCache implements MemoryCache {
    private final LruCache<String, Object> lruCache;
    
    /**
     * maxSize is in the units that sizeOf returns, so for bitmaps it is a byte budget; zero or a
     * negative value is refused.
     */
    public MyLruMemoryCache(int maxSize) {
        super();
    	if (maxSize <= 0)
            throw new IllegalArgumentException("maxSize <= 0");
    	lruCache = new LruCache<String,Object>(maxSize){
    		@Override
    		protected int sizeOf(String key, Object value) {
    			// A bitmap costs row bytes times height, so 400 bytes per row and 300 rows cost
    			// 120000. An ImageResult costs its type field. Anything else costs 0 and is never
    			// pushed out by size.
    			return value instanceof Bitmap ? ((Bitmap) value).getRowBytes() * ((Bitmap) value).getHeight() :
    				value instanceof ImageResult ? ((ImageResult) value).type : 0;
    		}

    		@Override
    		protected void entryRemoved(boolean evicted, String key, Object oldValue, Object newValue) {
    		}
    	};
    }

    @Override
    public void clear() {
    	try {
    		lruCache.snapshot().clear();
    	} catch (Throwable ex) {
    	}
    	lruCache.evictAll();
    }

    @Override
    public Bitmap get(String key) {
    	synchronized (lruCache){
    		
	    	Object bitmap = lruCache.get(key);
	        if(bitmap instanceof Bitmap){
	        	Bitmap result = (Bitmap)bitmap;
	        	if(result != null){
	        		// A recycled bitmap can no longer be drawn, so it is removed and the caller
	        		// gets null, just as on a miss.
	        		if(!result.isRecycled()){
	        			return result;
	        		}else{
	        			lruCache.remove(key);
	        		}
	        	}
	        }
	        return null;
    	}
    }
    
    public ImageResult getGifMovie(String key) {
    	synchronized (lruCache){
    		
	    	Object bitmap = lruCache.get(key);
	        if(bitmap instanceof ImageResult){
	        	ImageResult result = (ImageResult)bitmap;
	        	if(result != null){
	        			return result;
	        		}
	        }
	        return null;
    	}
    }

    @Override
    public Collection<String> keys() {
        return null;
    }

    @Override
    public boolean put(String key, Bitmap value) {
    	return putObject(key,value);
    }
    
    public boolean putGifMovie(String key,ImageResult value) {
    	return putObject(key,value);
    }
    
    public boolean putObject(String key,Object value){
    	boolean result = false;
    	if(value != null){
    		synchronized (lruCache) {
    			
				
	    		Object bitmap = lruCache.get(key);
	    		if(value instanceof Bitmap){
	    			// An existing entry of the same kind wins: the new value is stored only when
	    			// the key is absent or holds the other kind, and true is returned either way.
	    			bitmap = bitmap instanceof Bitmap ? (Bitmap)bitmap:null;
	    			if(bitmap == null){
	    				lruCache.put(key, value);
	    			}
	    			result = true;
	    		}else
	    		if(value instanceof ImageResult){
	
	    			bitmap = bitmap instanceof ImageResult ? (ImageResult)bitmap:null;
	    			if(bitmap == null){
	    				lruCache.put(key, value);
	    			}
	    		}
	    		result = true;
				
    		}
    	}
    	return result ;
    }


    @Override
    public Bitmap remove(String key) {
        if (key == null) throw new NullPointerException("key == null");
        synchronized (this) {
            Object bitmap = lruCache.remove(key);
            return bitmap instanceof Bitmap ? (Bitmap)bitmap : null;
        }
    }
    
}
