package httpserver

/** Answers the requests of one context of an [HttpServer]. */
fun interface HttpHandler {
    fun handle(exchange: HttpExchange?)
}
