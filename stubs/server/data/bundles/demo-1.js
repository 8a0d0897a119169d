// Stands in for a page bundle the app's servers host: the "demo" Weex page (served as text; no JS runs).
// { "framework": "Vue" }
var page = {
  template: '<div class="page"><text class="title">Weex demo</text><text class="body">Hello from the demo page.</text></div>',
  data: function () { return { title: 'Weex demo' } }
};
new Vue({ el: '#root', render: function (h) { return h(page) } });
