// Stands in for a page bundle the app's servers host: the "home" Weex page (served as text; no JS runs).
// { "framework": "Vue" }
var page = {
  template: '<div class="page"><text class="title">Weex home</text><text class="body">Served by the page-config service and the bundle host.</text></div>'
};
new Vue({ el: '#root', render: function (h) { return h(page) } });
