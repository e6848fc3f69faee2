/*
 * Bundles everything a project tree view needs into one serializable object: column headers, the
 * flat list of row models, a string-to-string icon map and a free-form configuration map. Every
 * collection starts empty, not null, but each setter swaps in whatever it is given, null included.
 */
package kd.pmc.pmts.common.model.workbench;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProjectTreeModel implements Serializable {
   private static final long serialVersionUID = -3059988840925581313L;

   private List<ProjectTreeHeaderModel> headers = new ArrayList<>(10);


   /**
    * Rows are kept flat rather than nested; each row's pids and level carry its place in the tree.
    */
   private List<ProjectTreeRowModel> list = new ArrayList<>(10);

   private Map<String, String> iconMap = new HashMap<>(16);


   private Map<String,Object> configMap = new HashMap<>(16);

   public ProjectTreeModel() {
   }

   public List<ProjectTreeHeaderModel> getHeaders() {
      return headers;
   }

   public void setHeaders(List<ProjectTreeHeaderModel> headers) {
      this.headers = headers;
   }

   public List<ProjectTreeRowModel> getList() {
      return list;
   }

   public void setList(List<ProjectTreeRowModel> list) {
      this.list = list;
   }

   public Map<String, String> getIconMap() {
      return iconMap;
   }

   public void setIconMap(Map<String, String> iconMap) {
      this.iconMap = iconMap;
   }

   public Map<String,Object> getConfigMap() {
      return configMap;
   }

   public void setConfigMap(Map<String,Object> configMap) {
      this.configMap = configMap;
   }
}
