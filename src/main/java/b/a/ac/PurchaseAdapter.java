/*
 * Exposes billing operations as a singleton adapter over `PurchaseManager`. `connectionService`
 * must run first: it registers the shared `billingListener`, and every other operation throws when
 * not connected. Each operation stores its own callback in a field and then asks `PurchaseManager`
 * to act. Results return through `billingListener`, which routes them to whichever callbacks are
 * stored. Restore and renewal checks share one purchase query, tracked in `restoreMode`. The
 * product list cached by `fetchProducts` is later used to tag returned purchases with their sku
 * type.
 */
package b.a.ac;

import android.app.Activity;

import app.ads.PurchaseManager;

import com.billing.BLSkuDetails;
import com.billing.BillingListener;
import com.billing.Product;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PurchaseAdapter
{

	/**
	 * `volatile` plus the second null check inside the lock make threads racing on the first call
	 * share a single instance.
	 */
	private static volatile PurchaseAdapter instance;
	//获得单例
	public static PurchaseAdapter getInstance()
	{
		if (instance == null)
		{
			synchronized (PurchaseAdapter.class)
			{
				if (instance == null)
					instance = new PurchaseAdapter();
			}
		}
		return instance;
	}
	
	
	//监听器 begin
	public interface FetchProductsListener
	{
		public void onSuccess(List<BLSkuDetails> result);
		public void onFailure(String error);
	}
	public interface RestorePurchasesListener
	{
		public void onSuccess(List<Product> results);
		public void onFailure(String error);
	}
	public interface BuyListener
	{
		public void onSuccess(List<Product> products);
		public void onFailure(String error);
	}
	public interface GetRenewInfosListener
	{
		public void onSuccess(List<RenewInfo> results);
		public void onFailure(String error);
	}
	public interface ServiceConnectionListener
	{
		public void onClientSetupFinished();
	}
	//监听器 end
	
	
	
	private ServiceConnectionListener connectionListener;
	private FetchProductsListener fetchListener;
	private RestorePurchasesListener restoreListener;
	private BuyListener buyListener;
	private GetRenewInfosListener renewListener;
	/**
	 * Holds the ids from the last `getRenewInfos` call; `buildRenewInfos` reports on exactly
	 * these.
	 */
	private String[] skuIds;//用于搜索订阅
	/**
	 * Set true as soon as `connectionService` registers the listener, before setup finishes, and
	 * reset only by `unConnectionService`.
	 */
	private boolean connected = false;
	/**
	 * Works like bit flags: 1 | 2 = 3. Both queries share queryPurchases, so one result answers
	 * whichever listeners are pending.
	 */
	private int restoreMode = 0;//0 无数据 1 订阅查询 2 恢复购买查询 3 恢复购买查询和订阅查询
	/**
	 * Filled only when a fetch succeeds while a fetch callback is set; until then, every purchase
	 * is typed "-1".
	 */
	private List<BLSkuDetails> skuDetails;//全类型的无序卖品列表集合
	
	private BillingListener billingListener = new BillingListener()
	{

		@Override
		public void onBillingClientSetupFinished()
		{
			if (connectionListener != null)
			{
				connectionListener.onClientSetupFinished();
			}
			
		}

		@Override
		public void onBillingFailure(String error)
		{
			// A general billing failure fails every pending callback once and then clears them
			// all, so later results find no callbacks.
			restoreMode = 0;
			if (restoreListener != null)
			{
				restoreListener.onFailure(error);
			}
			if (renewListener != null)
			{
				renewListener.onFailure(error);
			}
			if (buyListener != null)
			{
				buyListener.onFailure(error);
			}
			if (fetchListener != null)
			{
				fetchListener.onFailure(error);
			}
			restoreListener = null;
			renewListener = null;
			buyListener = null;
			fetchListener = null;
		}

		@Override
		public void onPurchaseFail(String error)
		{
			// Unlike the general failure path, the purchase callback is kept after a failed
			// purchase.
			if (buyListener != null)
			{
				buyListener.onFailure(error);
			}
			
		}

		@Override
		public void onPurchasesSuccess(List<Product> purchases)
		{
			if (buyListener != null)
			{
				//为购买列表设置 它们的 type
				for (Product p:purchases){
					p.setSkuType(findSkuType(p));
				}
				buyListener.onSuccess(purchases);
			}
			
		}

		@Override
		public void onQueryAllGoodsSuccess(List<BLSkuDetails> skuDetails)
		{
			if (fetchListener != null)
			{
				PurchaseAdapter.this.skuDetails = skuDetails;
				fetchListener.onSuccess(skuDetails);
			}
			
		}

		@Override
		public void onQueryAllPurchasesFail(String error)
		{
			if (fetchListener != null)
			{
				fetchListener.onFailure(error);
			}			
		}

		@Override
		public void onRestoreFail(String error)
		{
			// Modes: 1 fails only the renewal callback, 2 only the restore callback, 3 both, and 0
			// fails no callback.
			if (restoreMode == 2)//恢复购买失败
			{
				if (restoreListener != null)
				{
					restoreListener.onFailure(error);
				}
				
			}else if (restoreMode == 1)//订阅查询失败
			{
				if (renewListener != null)
				{
					renewListener.onFailure(error);
				}
				
			}else if (restoreMode == 3)//恢复购买和订阅查询都需要回调
			{
				if (restoreListener != null)
				{
					restoreListener.onFailure(error);
				}
				if (renewListener != null)
				{
					renewListener.onFailure(error);
				}
			}
			// Resetting the mode lets the next restore or renewal request start from scratch.
			restoreMode = 0;
		}

		@Override
		public void onRestoreSuccess(List<Product> purchases)
		{
			if (restoreMode == 2)//恢复购买成功
			{
				if (restoreListener != null)
				{
					//为购买列表设置 它们的 type
					for (Product p:purchases){
						p.setSkuType(findSkuType(p));
					}
					restoreListener.onSuccess(purchases);
				}
				
			}else if (restoreMode == 1)//订阅查询成功
			{
				if (renewListener != null)
				{
					// For a renewal check, the raw purchases are turned into one status entry per
					// requested sku.
					renewListener.onSuccess(buildRenewInfos(purchases));
				}
				
			}else if (restoreMode == 3)//恢复购买和订阅查询都需要回调
			{
					if (restoreListener != null)
					{
						for (Product p:purchases){
							p.setSkuType(findSkuType(p));
						}
						restoreListener.onSuccess(purchases);
					}
					if (renewListener != null)
					{
						renewListener.onSuccess(buildRenewInfos(purchases));
					}
			}
			restoreMode = 0;
		}
		
	};


	
	//构建要返回的 订阅信息 集合
	private List<RenewInfo> buildRenewInfos(List<Product> purchases)
	{
		
		// Builds one entry per requested sku, in order. For example, with skuIds ["a","b"] and one
		// auto-renewing purchase of "b", "a" is expired and not renewing, and "b" is not expired
		// and renewing. A null or empty sku list gives an empty result.
		List<RenewInfo> infos = new ArrayList<RenewInfo>();
		if (skuIds == null || skuIds.length == 0)
		{
			return infos;
		}
		
		//构建基础信息 而无需区分 是否是订阅
		 for (int i=0;i<skuIds.length;i++)
		 {
			 RenewInfo ri = new RenewInfo();
			 ri.skuId = skuIds[i];
			 //如果购买列表中包含它，即为已购买
			 boolean has = matchRenewInfo(skuIds[i], purchases, ri);
			 //决定过期与否
			 if (!has)//可能过期或者从来没买过
			 {
				 //过期
				ri.expired = true;
				ri.isAutoRenewing = false;
				 
			 }else//未过期
			 {
				 ri.expired = false;
			 }
			 infos.add(ri);
		 }
		return infos;
	}
	private boolean matchRenewInfo(String skuId,List<Product> purchases,RenewInfo ri){
		// Only the first purchase with a matching sku sets `isAutoRenewing`; later duplicates are
		// not read.
		boolean has = false;
		for (Product p:purchases)
		{
			if (p.getSku().equals(skuId))
			{
				has = true;
				ri.isAutoRenewing = p.isAutoRenewing();
				break;
			}
		}
		return has;
	}
	
	//根据 Product 返回该 sku 的类型，找不到时返回 "-1"
	private String findSkuType(Product p){
		if (skuDetails != null)
		{
			for (BLSkuDetails sd:skuDetails){
				if (sd.getSku().equals(p.getSku()))
				{
					return sd.getSkuType();
				}
			}
		}
		return "-1";
	}
	
	
	
	
	
	//currentActivity 当前的 Activity
	//skuId 卖品 id 号
	//skuType 卖品类型，参考本类中的 INAPP、INAPP_CONSUME、SUBS、SUBS_AOTU
	//buyListener 购买成功或失败后的监听器回调
	public void buy(Activity currentActivity,String skuId, String skuType,BuyListener buyListener)
	{
		if (!connected)
		{
			// Every operation checks `connected` and throws `NullPointerException` when it is
			// false.
			throw new NullPointerException("GP Service is unconnection");
		}	
		this.buyListener = buyListener;
		// "1" and "0" go through the in-app purchase path; any other value, including "3" and "2",
		// is bought as a subscription.
		if (skuType.equals(INAPP) || skuType.equals(INAPP_CONSUME))
		{
			PurchaseManager.getInstance(currentActivity).purchaseInApp(skuId, skuType);
		}else
		{
			PurchaseManager.getInstance(currentActivity).purchaseSubscription(skuId, skuType);
		}
	}
	//获取所需卖品信息
	//currentActivity 当前的 Activity
	//skuType 卖品类型
	//fetchListener 获取所有售品成功或失败后的监听器回调
	public void fetchProducts(Activity currentActivity,int skuType,FetchProductsListener fetchListener)
	{
		if (!connected)
		{
			throw new NullPointerException("GP Service is unconnection");
		}	
		this.fetchListener = fetchListener;
		PurchaseManager.getInstance(currentActivity).queryAllGoods(skuType);
	}
	
	//用于订阅状态信息的查询
	public void getRenewInfos(Activity currentActivity,String[] skuIds,GetRenewInfosListener listener)
	{
		if (!connected)
		{
			throw new NullPointerException("GP Service is unconnection");
		}	
		this.skuIds = skuIds;
		// Adds the renewal bit: 0 becomes 1 and 2 becomes 3, while 1 or 3 stay the same. Either
		// way a fresh purchase query is issued.
		if (restoreMode == 0)
		{
			restoreMode = 1;
		}else if (restoreMode == 2)
		{
			restoreMode = 3;
		}
		this.renewListener = listener;
		PurchaseManager.getInstance(currentActivity).queryPurchases();
	}
	//查询所有的购买
	public void restorePurchases(Activity currentActivity,RestorePurchasesListener listener)
	{
		if (!connected)
		{
			throw new NullPointerException("GP Service is unconnection");
		}	
		this.restoreListener = listener;
		// Adds the restore bit: 0 becomes 2 and 1 becomes 3, so a pending renewal check is
		// answered by the same query.
		if (restoreMode == 0)
		{
			restoreMode = 2;
		}else if (restoreMode == 1)
		{
			restoreMode = 3;
		}
		PurchaseManager.getInstance(currentActivity).queryPurchases();
	}
	
	//必须建立连接才能进行其余操作
	public void connectionService(Activity currentActivity,ServiceConnectionListener listener)
	{
		// A second call while connected returns early and does not store its listener, so only the
		// first listener hears of setup.
		if (connected)
		{
			return;
		}
		connected = true;
		connectionListener = listener;
		PurchaseManager.getInstance(currentActivity).setBillingListener(billingListener);
	}
	
	//断开连接并清除回调
	public void unConnectionService(Activity currentActivity)
	{
		// Resets the mode and clears every stored callback, so results that arrive after
		// disconnecting reach no caller.
		PurchaseManager.getInstance(currentActivity).destroy();
		connected = false;
		restoreMode = 0;
		fetchListener = null;
		restoreListener = null;
		buyListener = null;
		renewListener = null;
	}
	
	
	/*订阅购买信息，以 sku 为基础
	 * isAutoRenewing 是否自动续期；购买列表中没有该 sku 时为 false
	 * expired true 过期
	 *               false 购买过，且未过期
	 *               如果没有这个订阅商品，为true
	 * skuId 订阅 sku
	 */
	public class RenewInfo{
		public boolean isAutoRenewing;
		public boolean expired;
		public String skuId;
		//将数据格式化为 json 打印出来
		@Override
		public String toString()
		{
			// A failure while writing fields is printed, and whatever JSON was already built is
			// still returned.
			JSONObject json = new JSONObject();
			try
			{
				json.put("skuId", skuId);
				json.put("expired", expired);
				json.put("isAutoRenewing", isAutoRenewing);				
			}catch (Exception e)
			{
				e.printStackTrace();
			}
			return json.toString();
		}		
		
	}
	
	/**
	 * sku类型
	 */
	public static final String INAPP = "1"; //应用内商品
	public static final String INAPP_CONSUME = "0";//应用内消耗品
	public static final String SUBS = "3";
	public static final String SUBS_AOTU = "2";
}
