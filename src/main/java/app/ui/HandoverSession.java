/*
 * Holds one handover: a fixed id and start time, the editable company, courier and plate, and a
 * growing list of scanned items. toJson turns it into a JSON object with Turkish keys. equals and
 * hashCode compare every field, the list contents included.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HandoverSession {
   public final String id;
   public final long startedMs;
   public String company;
   public String courier;
   public String plate;
   /**
    * The list reference is fixed but its contents change. hashCode covers the list and the three
    * editable fields, so a session used in a hash set or as a map key must not change while it is
    * stored.
    */
   public final List<HandoverItem> items;

   public HandoverSession(long startedMs, String id, String company, String courier, String plate) {
      ArrayList list = new ArrayList();
      this.id = id;
      this.startedMs = startedMs;
      this.company = company;
      this.courier = courier;
      this.plate = plate;
      this.items = list;
   }

   public final JSONObject toJson() {
      try {
         JSONArray packages = new JSONArray();
         for (HandoverItem item : this.items) {
            // Each item becomes {kod, zaman, video}. put returns the same object, which lets the
            // calls chain.
            JSONObject entry = (new JSONObject()).put("kod", item.code).put("zaman", item.timeMs);
            packages.put(entry.put("video", item.hasVideo));
         }

         // Android's JSONObject.put removes the key when the value is null, so a null company,
         // courier or plate leaves its key out.
         JSONObject header = (new JSONObject()).put("id", this.id).put("baslangic", this.startedMs).put("firma", this.company).put("kurye", this.courier).put("plaka", this.plate);
         JSONObject result = header.put("paketler", packages);
         return result;
      } catch (Throwable thrown) {
         // put declares the checked JSONException, and it reaches callers unchanged without a
         // throws clause.
         throw sneakyThrow(thrown);
      }
   }

   @Override
   public final String toString() {
      String company = this.company;
      String courier = this.courier;
      String plate = this.plate;
      return "HandoverSession(id=" + this.id + ", startedMs=" + this.startedMs + ", company=" + company + ", courier=" + courier + ", plate=" + plate + ", items=" + this.items + ")";
   }

   @Override
   public final int hashCode() {
      // id is dereferenced directly, so hashCode needs a non-null id.
      int hash = this.id.hashCode();
      hash = hash * 31 + Long.hashCode(this.startedMs);
      hash = (hash * 31 + Objects.hashCode(this.company)) * 31 + Objects.hashCode(this.courier);
      hash = (hash * 31 + Objects.hashCode(this.plate)) * 31 + this.items.hashCode();
      return hash;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof HandoverSession)) {
         return false;
      } else {
         HandoverSession that = (HandoverSession) other;
         if (!Objects.equals(this.id, that.id)) {
            return false;
         } else if (this.startedMs != that.startedMs) {
            return false;
         } else if (!Objects.equals(this.company, that.company)) {
            return false;
         } else if (!Objects.equals(this.courier, that.courier)) {
            return false;
         } else if (!Objects.equals(this.plate, that.plate)) {
            return false;
         } else if (!Objects.equals(this.items, that.items)) {
            return false;
         } else {
            return true;
         }
      }
   }

   // Rethrows checked JSON exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
