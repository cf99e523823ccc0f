/*
 * Picks the next cross-promotion app to show by walking the visited flags of the shared app list
 * on the IO dispatcher. It returns the first unvisited item and marks it visited; once the last
 * item is visited it clears every flag and returns the first item. A null or empty list yields
 * null.
 */
package com.ixrovel.crosspromotion

import com.ixrovel.crosspromotion.retrofit.AppDataHolder
import com.ixrovel.crosspromotion.retrofit.AppDataResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RetrofitUtils {

    companion object{
        const val APP_NAME = "APP_NAME"
        const val HOME_AD_CLICK = "CP_BannerAd_clicked"

        suspend fun getAppItem(): AppDataResponse.AppDataItem? {
            return  withContext(Dispatchers.IO) {
                val itemList =  AppDataHolder.crossPromotionData.getAppList()
               if (itemList!=null && itemList.size>0)
               {
                  val lastItem = itemList[itemList.size-1]
                  val allVisited =  lastItem.isVisited()
                  // Only the last item's flag decides whether the list is reset.
                  if(allVisited){
                      val firstItem = itemList[0]
                      for(index in itemList.indices)
                      {
                          AppDataHolder.crossPromotionData.getAppList()!![index]
                              .setVisited(false)
                      }
                      return@withContext firstItem
                  }
                   else {
                      // Example: flags [visited, unvisited, unvisited] return index 1 and mark it,
                      // so the next call returns index 2.
                      for(index in itemList.indices)
                      {
                        if(!itemList[index].isVisited())
                        {
                            val item = itemList[index]
                            AppDataHolder.crossPromotionData.getAppList()!![index]
                                .setVisited(true)
                            return@withContext item
                        }
                      }
                  }
               }
                return@withContext null
            }
        }
    }

}
