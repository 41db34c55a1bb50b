/*
 * Stand-in for the door-access server and its time service, which can't be had here. It serves
 * every call the app makes from the data file (stubs/door-server.json, or the "standin.data"
 * property): which user may open which door, face photos, the privacy policy, remote keys and
 * remote open, open-door logs and temporary auths, paged by anchor. Requests name the signed-in
 * user in the X-User-Id header. The clock may be shifted to try a gap with the device's.
 */
package com.taltevo.standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object StandInServer {
    private val gson = Gson()

    /** Serves on this machine's loopback [port] (0: a free one) until stopped. */
    fun start(port: Int, clockShiftMs: Long = 0): HttpServer {
        val data = JsonParser.parseString(File(System.getProperty("standin.data", "stubs/door-server.json")).readText()).asJsonObject
        return HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/time") { reply(it, mapOf("data" to mapOf("t" to System.currentTimeMillis() + clockShiftMs))) }
            createContext("/aclink/") { reply(it, answer(data, it)) }
            start()
        }
    }

    private fun reply(exchange: HttpExchange, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun failure(code: Int, text: String) = mapOf("errorCode" to code, "errorDescription" to text)

    private fun JsonObject.long(name: String) = get(name)?.takeIf { !it.isJsonNull }?.asLong

    private fun JsonObject.list(name: String) = getAsJsonArray(name).map { it.asJsonObject }

    private fun answer(data: JsonObject, exchange: HttpExchange): Any {
        val body = JsonParser.parseString(exchange.requestBody.reader().readText())
        val command = if (body.isJsonObject) body.asJsonObject else JsonObject()
        val user = exchange.requestHeaders.getFirst("X-User-Id")?.toLongOrNull()
        if (data.getAsJsonArray("users").none { it.asLong == user }) return failure(401, "Please sign in")
        val doors = data.list("doors")
        val withDoorName = { item: JsonObject ->
            item.deepCopy().apply { add("doorName", doors.first { it["id"] == item["doorId"] }["name"]) }
        }
        val auths = data.list("auths").map(withDoorName)
        val ownAuths = auths.filter { it.long("userId") == user }
        val remoteKeys = ownAuths.filter { it["remote"]?.asBoolean == true }
        val response: Any = when (exchange.requestURI.path.removePrefix("/aclink/")) {
            "checkUserNFCAuth" -> {
                val door = doors.firstOrNull { it["hardwareId"].asString.equals(command["hardwareId"]?.asString, true) }
                val auth = ownAuths.firstOrNull { door != null && it["doorId"] == door["id"] }
                mapOf("code" to if (door == null) 3 else if (auth == null) 2 else 1, "auth" to auth)
            }
            "listFacialRecognitionPhotoByUser" -> {
                val face = data.getAsJsonObject("faces")[user.toString()]?.asJsonObject?.deepCopy()
                    ?: return failure(404, "No face data for this user")
                face.add("listPhoto", JsonArray().apply {
                    face.list("listPhoto").sortedByDescending { it["createTime"].asString }.forEach(::add)
                })
                face
            }
            "getPrivatePolicy" -> data["policy"]
            "listAdminAesUserKey" -> {
                val keyword = command["keyword"]?.asString ?: ""
                val keys = remoteKeys.filter { it["doorName"].asString.contains(keyword, true) }
                    .map { key -> JsonObject().apply { add("authId", key["id"]); add("doorName", key["doorName"]) } }
                page(data, keys, command, "aesUserKeys")
            }
            "remoteOpen" -> remoteKeys.firstOrNull { it.long("id") == command.long("authId") }
                ?.let { "Opened ${it["doorName"].asString}" } ?: return failure(10001, "This key can't open any door")
            "queryLogsByUserId" -> page(data, data.list("logs").filter { it.long("userId") == command.long("userId") }
                .map(withDoorName).sortedByDescending { it.long("id") }, command, "dtos")
            "listAuthHistory" -> page(data, auths.filter { it.long("userId") == command.long("userId") && it["temporary"]?.asBoolean == true }
                .sortedByDescending { it.long("id") }, command, "dtos")
            else -> return failure(404, "Unknown call")
        }
        return mapOf("errorCode" to 200, "response" to response)
    }

    /** The items from the anchor on, one page of them, and the anchor of the next page if any are left. */
    private fun page(data: JsonObject, items: List<JsonElement>, command: JsonObject, name: String): Map<String, Any?> {
        val size = data["pageSize"].asInt
        val from = command.long("pageAnchor")?.toInt() ?: 0
        return mapOf(name to items.drop(from).take(size), "nextPageAnchor" to (from + size).takeIf { it < items.size })
    }
}
