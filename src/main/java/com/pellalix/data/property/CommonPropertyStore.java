/*
 * Static cache of properties and documents per object, indexed first by a class index into fixed
 * arrays of 50 Trove maps and then by object id. Per-object maps are created on first access. Two
 * atomic counters track the totals as entries are added and removed. Callers set and read the lock
 * and the empty and in-progress flags through static accessors; no method here takes the lock
 * around the maps, which rely on their own synchronization.
 */
package com.pellalix.data.property;

import com.pellalix.data.IDocument;
import com.pellalix.data.IProperty;

import gnu.trove.map.hash.THashMap;
import gnu.trove.map.hash.TLongObjectHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

public abstract class CommonPropertyStore {
	
	private static Logger logger = Logger.getLogger("com.pellalix.BookingManager");
	
	/**
	 * The index is masterClassIndex; a byte outside 0 to 49 throws ArrayIndexOutOfBoundsException
	 * in every accessor.
	 */
	private static TLongObjectHashMap<PropertyMap>[] allPropertiesByClassIdObjectId = 
			new TLongObjectHashMap[50];
	
	private static TLongObjectHashMap<Map<Long, IDocument>>[] allDocumentsByClassIdObjectId;
	
	private volatile static Lock lock;
	private volatile static boolean cacheIsEmpty;
	private volatile static boolean cachingInProgress;
	private static AtomicInteger propertyCount;
	private static AtomicInteger documentCount;
	
	static{
		for(int i=0;i<allPropertiesByClassIdObjectId.length;i++){
			allPropertiesByClassIdObjectId[i]=new TLongObjectHashMap<>(5, 0.8f);
		}
		
		allDocumentsByClassIdObjectId = new TLongObjectHashMap[50];
		
		for(int i=0;i<allDocumentsByClassIdObjectId.length;i++){
			allDocumentsByClassIdObjectId[i]=new TLongObjectHashMap<>(5, 0.8f);
		}
		
		lock = new ReentrantLock();
		cacheIsEmpty = true;
		cachingInProgress = false;
		propertyCount=new AtomicInteger();
		documentCount=new AtomicInteger();
	}
	
	public static boolean isCacheEmpty(){
		return cacheIsEmpty;
	}
	
	public static void setCacheEmpty(boolean isCacheEmptyParam){
		cacheIsEmpty = isCacheEmptyParam;
	}
	
	public static void startCaching(){
		cachingInProgress = true;
	}
	
	public static void stopCaching(){
		cachingInProgress = false;
	}
	
	public static boolean isCacheInProgress(){
		return cachingInProgress;
	}

	public static void acquireLock() {
		logger.info("Enter PropertyCache lock");
		lock.lock();
	}

	public static void releaseLock() {
		logger.info("Exit PropertyCache lock");
		// Any exception from unlock, such as when the calling thread does not hold the lock, is
		// ignored.
		try{
			lock.unlock();
		}catch(Exception e){}
	}

	/**
	 * Class-level synchronization serializes all callers, and the per-index map lock is shared
	 * with removeAllProperties, so creating and removing an object's map do not interleave.
	 */
	public synchronized static PropertyMap getObjectPropertyMap(byte masterClassIndex, long objectId) {
		TLongObjectHashMap<PropertyMap> classIdObjPropMap = allPropertiesByClassIdObjectId[masterClassIndex];

		synchronized (classIdObjPropMap) {
			PropertyMap objPropMap = classIdObjPropMap.get(objectId);

			if (objPropMap == null) {
				objPropMap = new SynchronizedPropertyMap(5, 0.8f);
				classIdObjPropMap.put(objectId, objPropMap);
			}

			return objPropMap;
		}
	}
	
	/**
	 * objectId is unboxed, so a null value throws NullPointerException.
	 */
	public static IProperty getProperty(long propertyTypeId,Long objectId, byte masterClassIndex) {
		return getObjectPropertyMap(masterClassIndex, objectId).get(propertyTypeId);
	}

	public static Map<Long, IDocument> getObjectDocumentMap(byte masterClassIndex, long objectId) {
		TLongObjectHashMap<Map<Long, IDocument>> classIdObjectDocumentMap = allDocumentsByClassIdObjectId[masterClassIndex];
		Map<Long, IDocument> objDocMap;

		synchronized (classIdObjectDocumentMap) {
			objDocMap = classIdObjectDocumentMap.get(objectId);
			
			if (objDocMap == null) {
				// Collections.synchronizedMap locks on the wrapper itself, which
				// removeAllProperties relies on when it synchronizes on the returned map.
				objDocMap = Collections.synchronizedMap(new THashMap<>(5, 0.8f));
				classIdObjectDocumentMap.put(objectId, objDocMap);
			}
		}

		return objDocMap;
	}

	public static void addProperty(
			long objectId,
			byte masterClassIndex,
			IProperty property) {

		// Counts only when put reports no earlier value; replacing an entry leaves the count
		// unchanged.
		if (getObjectPropertyMap(masterClassIndex,objectId).put(property) == null)
			propertyCount.incrementAndGet();
	}
	
	public static void removeProperty(
			long propertyTypeId,
			long objectId,
			byte masterClassIndex) {

		if (getObjectPropertyMap(masterClassIndex, objectId).remove(propertyTypeId) != null)
			propertyCount.decrementAndGet();
	}
	
	public static void removeAllProperties(long objectId,byte masterClassIndex) {
		TLongObjectHashMap<PropertyMap> classIdObjectPropertyMap	= allPropertiesByClassIdObjectId[masterClassIndex];
		
		synchronized (classIdObjectPropertyMap) {
			PropertyMap removed = classIdObjectPropertyMap.remove(objectId);
			if (removed != null)
				propertyCount.addAndGet(-removed.size());
		}
		// Creates an empty document map if none exists, and leaves the emptied map registered for
		// the object.
		Map<Long, IDocument> documents = getObjectDocumentMap(masterClassIndex,objectId);
		// Holding the wrapper's monitor keeps size and clear together, so a document added between
		// them cannot escape the count.
		synchronized (documents) {
			documentCount.addAndGet(-documents.size());
			documents.clear();
		}
	}
	
	public static void addDocument(
			long documentId,
			long objectId,
			byte masterClassIndex,
			IDocument document) {

		if (getObjectDocumentMap(masterClassIndex,objectId).put(documentId, document) == null)
			documentCount.incrementAndGet();
	}
	
	public static void removeDocument(
			long documentId,
			long objectId,
			byte masterClassIndex) {

		if (getObjectDocumentMap(masterClassIndex, objectId).remove(documentId) != null)
			documentCount.decrementAndGet();
	}
	
	public static int getPropertyCount(){
		return propertyCount.get();
	}
	
	public static int getDocumentCount(){
		return documentCount.get();
	}
}
