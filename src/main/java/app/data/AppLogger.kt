package app.data

// Logging is disabled; both calls are no-ops.
object AppLogger{
    /**
     * Arguments, such as string templates, are still evaluated at each call site.
     */
    inline fun log(message: String){
    }

    inline fun logWithTag(tagSuffix:String,message: String){
    }
}
